/*
 * Relays mouse clicks to the static OptionsFrame.onKeyR2ColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyR2ColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	KeyR2ColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyR2ColorClicked(this.panel, e);
	}
}
