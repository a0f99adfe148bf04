package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMenuClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelMenuClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL3ColorClicked(this.panel, e);
	}
}
