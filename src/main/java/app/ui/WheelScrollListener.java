package app.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Steps the spinner once for each wheel event it receives.
 */
final class WheelScrollListener implements MouseWheelListener {
    private Spinner owner;
    
    WheelScrollListener(Spinner spinner) {
        this.owner = spinner;
    }

    /**
     * A negative rotation steps up, however fine the wheel; any other value steps down.
     */
    public final void mouseWheelMoved(MouseWheelEvent e) {
        // Bail out if disabled
        if (!this.owner.textField.isEnabled()) {
            return;
        }
        // Increment or decrement based on direction
        if (e.getPreciseWheelRotation() < 0) {
            Spinner.stepUp(this.owner);
        } else {
            Spinner.stepDown(this.owner);
        }
    }
}
