/*
 * Forwards each action event unchanged, with its bound options frame, to
 * OptionsFrame.onWordWrapChanged.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WordWrapListener implements ActionListener {
	private OptionsFrame panel;
	
	WordWrapListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onWordWrapChanged(this.panel, e);
	}
}
