/*
 * Relays mouse clicks to the static OptionsFrame.onCursorBackColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CursorBackColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	CursorBackColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onCursorBackColorClicked(this.panel, e);
	}
}
