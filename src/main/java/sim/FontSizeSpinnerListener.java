/*
 * Copies the spinner's font size into the settings, then reloads the font and schedules a new
 * layout of the main window.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSizeSpinnerListener implements ActionListener {
	private OptionsFrame panel;
	
	FontSizeSpinnerListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		// Events that carry no change do nothing; for example, a spinner at 14 with 14 stored
		// causes no reload.
		if(this.panel.fontSizeSpinner.getValue() != MainWindow.settings.getInteger("fontSize").intValue()) {
			MainWindow.settings.setInt("fontSize", this.panel.fontSizeSpinner.getValue());
			this.panel.mainWindow.reloadFont();
			this.panel.mainWindow.scheduleLayout();
		}
	}
	
}
