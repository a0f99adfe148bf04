/*
 * Relays mouse clicks to the static OptionsFrame.onKeyL4ColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyL4ColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	KeyL4ColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL4ColorClicked(this.panel, e);
	}
}
