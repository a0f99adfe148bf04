package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Polled by the about box's timer while the update check runs. Once the check has ended, the
 * timer stops and the loading indicator gives its cell back to the update button.
 */
final class UpdateProgressListener implements ActionListener {
	private AboutDialog dialog;

	UpdateProgressListener(final AboutDialog d) {
		this.dialog = d;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (!this.dialog.updateThread.isAlive()) {
			this.dialog.updateTimer.stop();
			this.dialog.iconCellPanel.remove(this.dialog.loadingLabel);
			this.dialog.iconCellPanel.add(this.dialog.updateButton);
			this.dialog.iconCellPanel.validate();
			this.dialog.iconCellPanel.repaint();
		}
	}
}
