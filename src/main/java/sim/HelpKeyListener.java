package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

/**
 * Frame-level keys. Esc stores the bounds and hides the window, as closing does. F5 re-reads the
 * stored window settings. Every key is consumed.
 */
final class HelpKeyListener extends KeyAdapter 
{
      private HelpWindow helpWindow;

      HelpKeyListener(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      @Override
      public final void keyReleased(final java.awt.event.KeyEvent ke) {}

      @Override
      public final void keyPressed(final java.awt.event.KeyEvent ke)
      {
          // close help if user pressed Esc 
          if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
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

              // Stored regardless of bounds so the maximised state is restored on the next
              // loadSettings.
              MainWindow.settings.setBoolean("help.fullScreen", helpWindow.getExtendedState() == JFrame.MAXIMIZED_BOTH);

              // hide help window instead of closing it
              helpWindow.setVisible(false);
              // Consumed here so Esc does nothing further after hiding.
              ke.consume();
          }
          else if (ke.getKeyCode() == KeyEvent.VK_F5)
          {
              // reload stored window settings
              helpWindow.loadSettings(true);
              // F5 returns early, so the trailing consume is only reached by other keys.
              ke.consume();
              return;
          }

          // consume all other keys as well
          ke.consume();
      }
  }
