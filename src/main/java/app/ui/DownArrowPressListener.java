/*
 * Handles presses on a spinner's down arrow: a press on an enabled spinner steps the value down
 * once right away and then starts the owner's repeat timer, and a release stops and clears any
 * running timer.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DownArrowPressListener extends MouseAdapter {
    private Spinner owner;
    
    DownArrowPressListener(Spinner spinner) {
        this.owner = spinner;
    }

    public final void mousePressed(MouseEvent e) {
        // Bail out if disabled
        if (!this.owner.textField.isEnabled()) {
            return;
        }

        // Decrement and start repeating
        Spinner.stepDown(this.owner);
        this.owner.startRepeat(Spinner.downDirection(this.owner));
    }

    public final void mouseReleased(MouseEvent e) {
        // Release repeater
        if (this.owner.timer != null) {
            this.owner.timer.stop();
            Spinner.clearTimer(this.owner, null);
        }
    }
}
