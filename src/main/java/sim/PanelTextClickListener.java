package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelTextClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelTextClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyR2ColorClicked(this.panel, e);
	}
}
