/*
 * Relays each mouse click to the static OptionsFrame.onCursorErrorColorClicked, passing the frame
 * given at construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CursorErrorColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	CursorErrorColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onCursorErrorColorClicked(this.panel, e);
	}
}
