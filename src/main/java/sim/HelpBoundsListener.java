package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

// COMPONENT LISTENER #1: when window is resized and moved bounds must be stored
final class HelpBoundsListener extends ComponentAdapter 
{
      private HelpWindow helpWindow;

      HelpBoundsListener(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * Only resize events are handled, so a move alone is not stored here; closing and Esc store
       * the position. Maximised bounds are skipped so the restored size survives.
       */
      @Override
      public final void componentResized(final ComponentEvent componentEvent)
      {
          // if window isn't maximized
          if (helpWindow.getExtendedState() != JFrame.MAXIMIZED_BOTH)
          {
              // store current help window size and bounds

              MainWindow.settings.setInt("help.x", helpWindow.getX());
              MainWindow.settings.setInt("help.y", helpWindow.getY());

              MainWindow.settings.setInt("help.width", helpWindow.getWidth());
              MainWindow.settings.setInt("help.height", helpWindow.getHeight());
          }

          MainWindow.settings.setBoolean("help.fullScreen", helpWindow.getExtendedState() == JFrame.MAXIMIZED_BOTH);
      }
  }
