/*
 * Routes each action event to OptionsFrame's static restore-all handler, passing along the frame
 * supplied at construction.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreAllListener implements ActionListener {
	private OptionsFrame panel;
	
	RestoreAllListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onRestoreAll(this.panel, e);
	}
}
