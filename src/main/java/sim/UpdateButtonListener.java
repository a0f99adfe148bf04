/*
 * Hands each press of the about box's update button, with its event, to that dialog's
 * startUpdateCheck.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the update button: check for updates now
final class UpdateButtonListener implements ActionListener {
	private AboutDialog dialog;

	UpdateButtonListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.startUpdateCheck(e);
	}
}
