/*
 * Applies the options dialog's max-rows spinner. Only a value that differs from the stored
 * maxRowsCount is saved, then the main window is laid out again and gets focus back.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MaxRowsListener implements ActionListener {
	private OptionsFrame dialog;
	
	MaxRowsListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// uloží se jen změněná hodnota
		if (dialog.maxRowsSpinner.getValue() != MainWindow.settings.getInteger("maxRowsCount").intValue()) {
			MainWindow.settings.setInt("maxRowsCount", dialog.maxRowsSpinner.getValue());
			dialog.mainWindow.updateLayout(true);
			dialog.mainWindow.restoreFocus();
		}
	}
}
