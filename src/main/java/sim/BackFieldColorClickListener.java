/*
 * Sends every mouse click, with the frame given at construction, to the static
 * OptionsFrame.onBackFieldColorClicked handler.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BackFieldColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	BackFieldColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onBackFieldColorClicked(this.panel, e);
	}
}
