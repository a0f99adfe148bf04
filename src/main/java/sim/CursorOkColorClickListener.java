/*
 * Relays mouse clicks to the static OptionsFrame.onCursorOkColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CursorOkColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	CursorOkColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onCursorOkColorClicked(this.panel, e);
	}
}
