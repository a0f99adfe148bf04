package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelRowClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelRowClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onProgressColorClicked(this.panel, e);
	}
}
