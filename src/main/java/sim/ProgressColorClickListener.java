/*
 * Forwards each mouse click to OptionsFrame's static progress-color handler, together with the
 * frame given at construction.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ProgressColorClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	ProgressColorClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onProgressColorClicked(this.panel, e);
	}
}
