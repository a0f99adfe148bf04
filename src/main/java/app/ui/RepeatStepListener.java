/*
 * Timer callback for a spinner's press-and-hold repeat. Each tick steps the owner's value up when
 * the direction equals owner.UP and down for any other direction, and sets the timer delay to 100
 * ms so that later ticks come every tenth of a second.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepeatStepListener implements ActionListener {
    private Spinner owner;
    private final int direction;
    
    RepeatStepListener(Spinner spinner, int UpOrDown) {
        this.owner = spinner;
        this.direction = UpOrDown;
    }

    public final void actionPerformed(ActionEvent e) {
        // Set delay to 100 milliseconds
        this.owner.timer.setDelay(100);

        // Inc or dec based on direction
        if (this.direction == this.owner.UP) {
            Spinner.stepUp(this.owner);
        } else {
            Spinner.stepDown(this.owner);
        }
    }
}
