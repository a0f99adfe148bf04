package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelIconClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelIconClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onBackFieldColorClicked(this.panel, e);
	}
}
