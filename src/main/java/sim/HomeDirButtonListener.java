package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the folder button: show where the user's data is
final class HomeDirButtonListener implements ActionListener {
	private AboutDialog dialog;

	HomeDirButtonListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		this.dialog.showHomeDir();
	}
}
