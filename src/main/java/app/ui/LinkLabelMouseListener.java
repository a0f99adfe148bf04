/*
 * Mouse handler for a LinkLabel: hover sets its flag and repaints for the underline, and each
 * click event runs doWork. A double click arrives as two click events, so it runs doWork twice.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LinkLabelMouseListener extends MouseAdapter {
    private LinkLabel link;
    
    LinkLabelMouseListener(LinkLabel linkLabel) {
        this.link = linkLabel;
    }

    public final void mouseClicked(MouseEvent me) {
        this.link.doWork();
    }

    public final void mouseEntered(MouseEvent me) {
        this.link.hovered = true;
        this.link.repaint();
    }

    public final void mouseExited(MouseEvent me) {
        this.link.hovered = false;
        this.link.repaint();
    }
}
