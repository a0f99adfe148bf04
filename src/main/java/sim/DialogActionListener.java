package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener {
	private OptionsFrame dialog;
	
	DialogActionListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onLanguageSelected(dialog, e); }
}
