package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelBorderClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelBorderClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onKeyL2ColorClicked(this.panel, e);
	}
}
