/*
 * Passes each action event of the auto update box to saveAutoUpdateSetting of the dialog given at
 * construction.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the auto update box: store its state
final class AutoUpdateToggleListener implements ActionListener {
	private AboutDialog dialog;

	AutoUpdateToggleListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.saveAutoUpdateSetting(e);
	}
}
