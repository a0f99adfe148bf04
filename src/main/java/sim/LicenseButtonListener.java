/*
 * Each action event, whatever its source, makes the AboutDialog given at construction call
 * openLicense.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the licence button: show the licence agreement
final class LicenseButtonListener implements ActionListener {
	private AboutDialog dialog;

	LicenseButtonListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.openLicense();
	}
}
