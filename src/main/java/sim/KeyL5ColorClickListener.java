/*
 * Relays mouse clicks to the static OptionsFrame.onKeyL5ColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyL5ColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	KeyL5ColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL5ColorClicked(this.panel, e);
	}
}
