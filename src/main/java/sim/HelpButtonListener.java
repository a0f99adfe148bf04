package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the help button: close the about box and open the help
final class HelpButtonListener implements ActionListener {
	private AboutDialog dialog;

	HelpButtonListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.openHelp();
	}
}
