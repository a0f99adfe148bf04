/*
 * Handles presses on a spinner's up arrow: a press on an enabled spinner steps the value up once
 * right away and starts the repeat timer in the owner's UP direction. A release stops and clears
 * any running timer, whether the spinner is enabled or not.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UpArrowPressListener extends MouseAdapter {
    
    private Spinner owner;
    
    UpArrowPressListener(Spinner spinner) {
        this.owner = spinner;
    }

    public final void mousePressed(MouseEvent e) {

        // Bail out if disabled
        if (!this.owner.textField.isEnabled()) {
            return;
        }

        // Increment and start repeating
        Spinner.stepUp(this.owner);
        this.owner.startRepeat(this.owner.UP);
    }

    public final void mouseReleased(MouseEvent e) {
        // Release any held repeater
        if (this.owner.timer != null) {
            this.owner.timer.stop();
            Spinner.clearTimer(this.owner, null);
        }
    }
}
