package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeChangeListener implements ActionListener {
	private MainWindow mainWindow;

	ModeChangeListener(MainWindow mw) {
		this.mainWindow = mw;
	}

	public final void actionPerformed(ActionEvent e) {
		// The string length is read before the dialogs run, to tell afterwards whether the mode
		// needs switching.
		int lenold = MainWindow.settings.getStrLength(MainWindow.settings.getInteger("mode").intValue());

		// Snapshot of the settings. If ModeDialog.result is 0, the snapshot is put back and nothing
		// is refreshed.
		Options n = new Options(MainWindow.settings);
		new ModeDialog(MainWindow.instance);
		
		if(ModeDialog.result == 0) {
			MainWindow.settings = n;
			return;
		}

		MainWindow.updateModeInfo(this.mainWindow);

		// A changed string length needs a full mode switch. Otherwise a new text is started in
		// the chosen mode.
		if(lenold != MainWindow.settings.getStrLength(MainWindow.settings.getInteger("mode").intValue())) {
			this.mainWindow.updateModeValue(null, Integer.valueOf(MainWindow.settings.getStrLength(MainWindow.settings
			        .getInteger("mode").intValue())));
		} else {
			this.mainWindow.startTimers();
		}

		// The statistics window is refreshed only while it is shown.
		if(this.mainWindow.statsWindow != null && this.mainWindow.statsWindow.isVisible()) {
			this.mainWindow.statsWindow.reload();
		}
	}
}
