package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

// BUTTON LISTENER: go one page forward in history
final class HelpForwardAction implements ActionListener
{
      private HelpWindow helpWindow;

      HelpForwardAction(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * Steps to the next page without recording it. Back becomes possible, and forward stays
       * enabled only while there is still a later page.
       */
      @Override
      public final void actionPerformed(final ActionEvent actionEvent)
      {
          if (helpWindow.historyIndex < helpWindow.history.size() - 1)
          {
              helpWindow.historyIndex++;

              helpWindow.loadUrl((URL)helpWindow.history.get(helpWindow.historyIndex), false);

              helpWindow.backButton.setEnabled(true);
              helpWindow.forwardButton.setEnabled(helpWindow.historyIndex < helpWindow.history.size() - 1);
          }
      }
}
