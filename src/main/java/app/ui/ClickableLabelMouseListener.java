/*
 * Routes mouse events to one ClickableLabel: clicks call its doWork, and entering or leaving sets
 * its hover flag and repaints so the underline appears or disappears. Every handler returns at
 * once when the label's disabled flag is set.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickableLabelMouseListener extends MouseAdapter {
    private ClickableLabel label;
    
    ClickableLabelMouseListener(ClickableLabel clickableLabel) {
        this.label = clickableLabel;
    }

    public final void mouseClicked(MouseEvent me) {
        if (this.label.disabled) {
            return;
        }
        if (this.label.workOnClick) {
            this.label.doWork();
        } else if (me.getClickCount() == 2) {
            this.label.doWork();
        }
    }

    public final void mouseEntered(MouseEvent me) {
        if (this.label.disabled) {
            return;
        }
        this.label.hovered = true;
        this.label.repaint();
    }

    public final void mouseExited(MouseEvent me) {
        if (this.label.disabled) {
            return;
        }
        this.label.hovered = false;
        this.label.repaint();
    }
}
