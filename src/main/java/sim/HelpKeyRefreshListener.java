/*
 * Refreshes the help overview sidebar on both key press and key release in the help pane, so
 * keyboard scrolling is reflected when the key goes down and again after it lifts.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// KEY LISTENER #2: update sidebar after keypress event (for scrolling)
final class HelpKeyRefreshListener extends KeyAdapter
{
        private HelpWindow helpWindow;
        
        HelpKeyRefreshListener(HelpWindow hp)
        {
            super();
            helpWindow = hp;
        }

        @Override
        public final void keyReleased(final KeyEvent keyEvent)
        {
            helpWindow.sidebar.refresh();
        }

      @Override
      public final void keyPressed(final KeyEvent keyEvent)
      {
          helpWindow.sidebar.refresh();
      }
}
