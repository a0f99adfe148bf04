/*
 * Drag handler for Overview that turns mouse movement on the thumbnail into editor scrolling. Each
 * event scrolls by the screen delta since dragOrigin divided by the thumbnail scale, then stores
 * the new origin and repaints the frame.
 */
package app.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class OverviewDragListener extends MouseMotionAdapter
{
    private Overview overview;
    
    OverviewDragListener(final Overview overview) {
        super();
        this.overview = overview;
    }
    
    @Override
    public final void mouseDragged(final MouseEvent mouseEvent) {
        final double scale = this.overview.thumbWidth / (double)this.overview.editorPane.getWidth();
        final Rectangle viewRect = this.overview.scrollPane.getViewport().getViewRect();
        final Point locationOnScreen = mouseEvent.getLocationOnScreen();
        // Example: at scale 0.1, a 5-pixel downward drag makes the difference -5, so the view
        // moves 50 editor pixels down.
        final int x = viewRect.x - (int)((this.overview.dragOrigin.x - locationOnScreen.x) / scale);
        final int y = viewRect.y - (int)((this.overview.dragOrigin.y - locationOnScreen.y) / scale);
        this.overview.editorPane.scrollRectToVisible(new Rectangle(x, y, viewRect.width, viewRect.height));
        this.overview.dragOrigin = mouseEvent.getLocationOnScreen();
        this.overview.self.repaint();
    }
}
