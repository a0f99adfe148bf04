package sim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

// WINDOW LISTENER: when window is closing
final class HelpWindowCloseListener extends WindowAdapter 
{
      private HelpWindow helpWindow;

      HelpWindowCloseListener(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * Bounds are stored only when not maximised, so the restored size is kept. The maximised
       * flag is stored either way.
       */
      @Override
      public final void windowClosing(final WindowEvent we)
      {
          // if window isn't maximized
          if (helpWindow.getExtendedState() != JFrame.MAXIMIZED_BOTH)
          {
              // store current help window size and bounds

              MainWindow.settings.setInt("help.x", helpWindow.getX());
              MainWindow.settings.setInt("help.y", helpWindow.getY());

              MainWindow.settings.setInt("help.width", helpWindow.getSize().width);
              MainWindow.settings.setInt("help.height", helpWindow.getSize().height);
          }

          // Read back by loadSettings to reopen the window maximised.
          MainWindow.settings.setBoolean("help.fullScreen", helpWindow.getExtendedState() == JFrame.MAXIMIZED_BOTH);

          // hide help window instead of closing it
          helpWindow.setVisible(false);
      }
  }
