/*
 * Sends every mouse click, with the frame given at construction, to the static
 * OptionsFrame.onBackgroundColorClicked handler.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BackgroundColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	BackgroundColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onBackgroundColorClicked(this.panel, e);
	}
}
