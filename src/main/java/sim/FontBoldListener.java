/*
 * Relays action events to the static OptionsFrame.onFontBoldChanged with the frame given at
 * construction, leaving all handling there.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontBoldListener implements ActionListener {
	private OptionsFrame panel;
	
	FontBoldListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onFontBoldChanged(this.panel, e);
	}
}
