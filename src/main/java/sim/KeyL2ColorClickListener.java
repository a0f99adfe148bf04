/*
 * Relays mouse clicks to the static OptionsFrame.onKeyL2ColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyL2ColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	KeyL2ColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL2ColorClicked(this.panel, e);
	}
}
