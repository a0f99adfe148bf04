package app.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OverviewPressListener extends MouseAdapter
{
    private Overview overview;
    
    OverviewPressListener(final Overview overview) {
        super();
        this.overview = overview;
    }
    
    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        // Thumbnail-to-editor scale, the same factor used in Overview.paintComponent.
        final double scale = this.overview.thumbWidth / (double)this.overview.editorPane.getWidth();
        final Rectangle viewRect = this.overview.scrollPane.getViewport().getViewRect();
        final Point point = mouseEvent.getPoint();
        // a click outside the visible frame centres the view on the clicked point
        if (!this.overview.viewBounds.contains(mouseEvent.getPoint())) {
            // Example: at scale 0.1 with a frame 40 px tall, a click at y 100 gives y 80 and
            // editor y 800.
            final int x = point.x - this.overview.viewBounds.width / 2;
            final int y = point.y - this.overview.viewBounds.height / 2;
            this.overview.editorPane.scrollRectToVisible(new Rectangle((int)(x / scale), (int)(y / scale), viewRect.width, viewRect.height));
        }
        // Start point for OverviewDragListener, which measures each drag from here.
        this.overview.dragOrigin = mouseEvent.getLocationOnScreen();
        this.overview.self.refresh();
    }
}
