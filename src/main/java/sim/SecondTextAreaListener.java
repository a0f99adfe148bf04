/*
 * Routes each action event to OptionsFrame's static onSecondTextAreaChanged handler, with the
 * frame stored at construction as first argument.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondTextAreaListener implements ActionListener {
	private OptionsFrame panel;
	
	SecondTextAreaListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onSecondTextAreaChanged(this.panel, e);
	}
	
}
