/*
 * Wheel handler for Overview that scrolls the editor itself, then rebuilds the thumbnail with
 * refresh.
 */
package app.ui;

import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class OverviewWheelListener implements MouseWheelListener
{
    private Overview overview;
    
    OverviewWheelListener(final Overview overview) {
        super();
        this.overview = overview;
    }
    
    @Override
    public final void mouseWheelMoved(final MouseWheelEvent mouseWheelEvent) {
        final Rectangle visibleRect;
        (visibleRect = this.overview.editorPane.getVisibleRect()).y += mouseWheelEvent.getWheelRotation() * 33;
        // Each wheel notch moves the visible rectangle 33 pixels, and a negative rotation scrolls
        // up; two notches down move it 66.
        this.overview.editorPane.scrollRectToVisible(visibleRect);
        this.overview.refresh();
    }
}
