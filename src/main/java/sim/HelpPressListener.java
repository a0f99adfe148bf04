/*
 * Refreshes the help overview sidebar whenever a mouse button is pressed in the help pane,
 * catching any scrolling a press causes.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// MOUSE LISTENER: update sidebar after mouse press event
final class HelpPressListener extends MouseAdapter
{
        private HelpWindow helpWindow;
        
        HelpPressListener(HelpWindow hp)
        {
            super();
            helpWindow = hp;
        }
      
        @Override
        public final void mousePressed(final MouseEvent componentEvent)
        {
            helpWindow.sidebar.refresh();
        }
}
