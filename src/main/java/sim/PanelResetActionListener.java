package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelResetActionListener implements ActionListener {
	private OptionsFrame panel;
	
	PanelResetActionListener(OptionsFrame panel) { this.panel = panel; }
	
	public final void actionPerformed(ActionEvent e) {
		OptionsFrame.onRestoreAll(this.panel, e);
	}
}
