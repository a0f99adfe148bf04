package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

// BUTTON LISTENER: go one page back in history
final class HelpBackAction implements ActionListener
{
      private HelpWindow helpWindow;

      HelpBackAction(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * Steps to the previous page without recording it. Forward becomes possible, and back stays
       * enabled only while there is still an earlier page.
       */
      @Override
      public final void actionPerformed(final ActionEvent actionEvent)
      {
          if (helpWindow.historyIndex > 0)
          {
              helpWindow.historyIndex--;

              helpWindow.loadUrl((URL)helpWindow.history.get(helpWindow.historyIndex), false);

              helpWindow.forwardButton.setEnabled(true);
              helpWindow.backButton.setEnabled(helpWindow.historyIndex > 0);
          }
      }
}
