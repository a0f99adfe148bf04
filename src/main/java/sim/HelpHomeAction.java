package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

// BUTTON LISTENER: open the home page
final class HelpHomeAction implements ActionListener
{
      private HelpWindow helpWindow;

      HelpHomeAction(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * The home page is recorded like any other page, so back returns to the page before it.
       */
      @Override
      public final void actionPerformed(final ActionEvent actionEvent)
      {
          helpWindow.loadUrl((URL)null, true);
      }
}
