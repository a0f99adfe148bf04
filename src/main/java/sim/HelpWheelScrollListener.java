/*
 * Scrolls the help pane by hand on each wheel event, then refreshes the overview sidebar so it
 * shows the new position.
 */
package sim;

import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

// MOUSE WHEEL LISTENER: update sidebar after mouse wheel event
final class HelpWheelScrollListener implements MouseWheelListener 
{
        private HelpWindow helpWindow;
        
        HelpWheelScrollListener(HelpWindow hp)
        {
            super();
            helpWindow = hp;
        }

      @Override
      public final void mouseWheelMoved(final MouseWheelEvent mouseWheelEvent)
      {
          final Rectangle rect = helpWindow.helpPane.getVisibleRect();

          // Each notch moves 33 pixels: a rotation of -2 shifts the rectangle up by 66, and a
          // rotation of 1 moves it down by 33.
          rect.y += mouseWheelEvent.getWheelRotation() * 33;

          helpWindow.helpPane.scrollRectToVisible(rect);

          helpWindow.sidebar.refresh();
      }
  }
