package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelColumnClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelColumnClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onCursorOkColorClicked(this.panel, e);
	}
}
