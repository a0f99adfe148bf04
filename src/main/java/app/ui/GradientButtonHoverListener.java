/*
 * Gives a GradientButton hover feedback: entering an enabled button sets the dark border and the
 * hover fill. Leaving restores the resting border and base fill every time, even on a disabled
 * button, and paint picks up these fields.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GradientButtonHoverListener extends MouseAdapter {
    private GradientButton button;
    
    GradientButtonHoverListener(GradientButton gradientButton) {
        this.button = gradientButton;
    }

    public final void mouseEntered(MouseEvent e) {
        // Highlight background on hover
        if (this.button.isEnabled()) {
            this.button.borderColor = Spinner.darkColor;
            this.button.fillColor = this.button.hoverColor;
        }
    }

    public final void mouseExited(MouseEvent e) {
        // Change back to base color
        this.button.borderColor = Spinner.hoverColor;
        this.button.fillColor = this.button.baseColor;
    }
}
