package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListenerB implements ActionListener {
	private OptionsFrame dialog;
	
	DialogActionListenerB(OptionsFrame dialog) { this.dialog = dialog; }
	
	/**
	 * Forwards each action event, with its dialog, to OptionsFrame.onSoundAllChanged.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onSoundAllChanged(dialog, e); }
}
