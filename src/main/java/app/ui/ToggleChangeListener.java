/*
 * Recolours a GradientToggleButton on every change event: when selected it gets a flat
 * selectedColor face, and when unselected the normal-to-shade gradient. Deselecting is where the
 * normal colours come back, because paint only forces the selected ones.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToggleChangeListener implements ChangeListener {
    private GradientToggleButton toggle;
    
    ToggleChangeListener(GradientToggleButton toggle) {
        this.toggle = toggle;
    }

    public final void stateChanged(ChangeEvent ce) {
        // Use selected colors when selected, otherwise the regular ones
        if (this.toggle.isSelected()) {
            this.toggle.currentTopColor = this.toggle.selectedColor;
            this.toggle.currentBottomColor = this.toggle.selectedColor;
        } else {
            this.toggle.currentTopColor = this.toggle.normalColor;
            this.toggle.currentBottomColor = this.toggle.shadeColor;
        }
    }
}
