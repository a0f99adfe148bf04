/*
 * Forwards every action event, with the OptionsFrame given at construction, to the static
 * OptionsFrame.onMiniWindowChanged handler.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MiniWindowListener implements ActionListener {
	private OptionsFrame panel;
	
	MiniWindowListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onMiniWindowChanged(this.panel, e);
	}
}
