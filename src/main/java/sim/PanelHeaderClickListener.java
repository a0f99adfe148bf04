package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelHeaderClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelHeaderClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onCursorErrorColorClicked(this.panel, e);
	}
}
