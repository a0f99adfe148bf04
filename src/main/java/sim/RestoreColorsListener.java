/*
 * Passes each action event to restoreColorDefaults on the OptionsFrame stored at construction,
 * through a direct instance call.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreColorsListener implements ActionListener {
	private OptionsFrame panel;
	
	RestoreColorsListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		this.panel.restoreColorDefaults(e);
	}
}
