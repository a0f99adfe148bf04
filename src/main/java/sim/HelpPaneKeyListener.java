package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// KEY LISTENER #3: Esc and F5 while the page has the focus
final class HelpPaneKeyListener extends KeyAdapter
{
      private HelpKeyListener frameKeys;

      HelpPaneKeyListener(HelpWindow hp)
      {
          super();
          frameKeys = new HelpKeyListener(hp);
      }

      /**
       * Esc (store bounds and hide) and F5 (re-read the settings, restore the bounds) do what they
       * do for the frame. Other keys are left to the pane, so it can still scroll and select.
       */
      @Override
      public final void keyPressed(final KeyEvent ke)
      {
          if (ke.getKeyCode() == KeyEvent.VK_ESCAPE || ke.getKeyCode() == KeyEvent.VK_F5)
          {
              frameKeys.keyPressed(ke);
          }
      }
}
