/*
 * Sets the GradientToggleButton's top and bottom colours for each mouse phase. A press gives
 * selected over normal, hovering with no button held gives normal over selected, and a release
 * gives normal over shade. paint still forces the flat selected face while the button is selected.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleMouseListener extends MouseAdapter {
    private GradientToggleButton toggle;
    
    ToggleMouseListener(GradientToggleButton toggle) {
        this.toggle = toggle;
    }

    public final void mouseReleased(MouseEvent me) {
        this.toggle.currentTopColor = this.toggle.normalColor;
        this.toggle.currentBottomColor = this.toggle.shadeColor;
    }

    public final void mousePressed(MouseEvent me) {
        this.toggle.currentTopColor = this.toggle.selectedColor;
        this.toggle.currentBottomColor = this.toggle.normalColor;
    }

    public final void mouseExited(MouseEvent me) {
        // The mask must match exactly: dragging out with only the left button held keeps the
        // pressed look, but any extra modifier such as Shift drops back to the resting colours.
        if (me.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
            this.toggle.currentTopColor = this.toggle.selectedColor;
            this.toggle.currentBottomColor = this.toggle.normalColor;
        } else {
            this.toggle.currentTopColor = this.toggle.normalColor;
            this.toggle.currentBottomColor = this.toggle.shadeColor;
        }
    }

    public final void mouseEntered(MouseEvent me) {
        // When neither condition holds, for example with Shift held, entering leaves the colours
        // unchanged.
        if (me.getModifiersEx() == 0) {
            this.toggle.currentTopColor = this.toggle.normalColor;
            this.toggle.currentBottomColor = this.toggle.selectedColor;
        } else if (me.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
            this.toggle.currentTopColor = this.toggle.selectedColor;
            this.toggle.currentBottomColor = this.toggle.normalColor;
        }
    }
}
