/*
 * Refreshes the help window's overview sidebar on each mouse drag over the help pane, so any
 * scrolling the drag causes shows up there.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// MOUSE MOTION LISTENER: update sidebar after help drag event
final class HelpDragListener extends MouseMotionAdapter
{
        private HelpWindow helpWindow;
        
        HelpDragListener(HelpWindow hp)
        {
            super();
            helpWindow = hp;
        }

        @Override
        public final void mouseDragged(final MouseEvent componentEvent)
        {
            helpWindow.sidebar.refresh();
        }
  }
