package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the donate button: open the donate page
final class DonateButtonListener implements ActionListener {
	private AboutDialog dialog;

	DonateButtonListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.openDonatePage(e);
	}
}
