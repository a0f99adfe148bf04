/*
 * Applies the options dialog's max-width spinner. Only a value that differs from the stored
 * maxWidthTextFields is saved, then the main window is laid out again and gets focus back.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MaxWidthListener implements ActionListener {
	private OptionsFrame dialog;
	
	MaxWidthListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// uloží se jen změněná hodnota
		if (dialog.maxWidthSpinner.getValue() != MainWindow.settings.getInteger("maxWidthTextFields").intValue()) {
			MainWindow.settings.setInt("maxWidthTextFields", dialog.maxWidthSpinner.getValue());
			dialog.mainWindow.updateLayout(true);
			dialog.mainWindow.restoreFocus();
		}
	}
}
