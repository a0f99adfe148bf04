package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelItemClickListener extends MouseAdapter {
	private OptionsFrame panel;
	
	PanelItemClickListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void mouseClicked(MouseEvent e) {
		OptionsFrame.onFieldErrorColorClicked(this.panel, e);
	}
}
