/*
 * Relays mouse clicks to the static OptionsFrame.onKeyL3ColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyL3ColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	KeyL3ColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL3ColorClicked(this.panel, e);
	}
}
