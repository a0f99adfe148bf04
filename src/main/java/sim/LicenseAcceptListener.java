/*
 * Each action event calls LicenseDialog.choose with the flag fixed at construction.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the licence dialog's buttons: accept or decline
final class LicenseAcceptListener implements ActionListener {
	private LicenseDialog dialog;
	/**
	 * Fixed per instance: true accepts, false declines.
	 */
	private final boolean accept;

	/**
	 * LicenseDialog builds two instances.
	 */
	LicenseAcceptListener(final LicenseDialog d, final boolean accept) {
		this.dialog = d;
		this.accept = accept;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.choose(this.accept);
	}
}
