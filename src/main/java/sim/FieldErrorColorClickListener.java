/*
 * Relays mouse clicks to the static OptionsFrame.onFieldErrorColorClicked with the frame given at
 * construction; other mouse events do nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FieldErrorColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	FieldErrorColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onFieldErrorColorClicked(this.panel, e);
	}
}
