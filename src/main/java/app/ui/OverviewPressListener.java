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
        final double width = this.overview.thumbWidth / (double)this.overview.editorPane.getWidth();
        final Rectangle viewRect = this.overview.scrollPane.getViewport().getViewRect();
        final Point point = mouseEvent.getPoint();
        // a click outside the visible frame centres the view on the clicked point
        if (!this.overview.viewBounds.contains(mouseEvent.getPoint())) {
            // Example: at scale 0.1 with a frame 40 px tall, a click at y 100 gives n2 80 and
            // editor y 800.
            final int n = point.x - this.overview.viewBounds.width / 2;
            final int n2 = point.y - this.overview.viewBounds.height / 2;
            this.overview.editorPane.scrollRectToVisible(new Rectangle((int)(n / width), (int)(n2 / width), viewRect.width, viewRect.height));
        }
        // Start point for OverviewDragListener, which measures each drag from here.
        this.overview.dragOrigin = mouseEvent.getLocationOnScreen();
        this.overview.self.refresh();
    }
}
