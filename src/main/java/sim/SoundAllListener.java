package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundAllListener implements ActionListener {
	private OptionsFrame dialog;
	
	SoundAllListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	/**
	 * Forwards each action event, with its dialog, to OptionsFrame.onSoundAllChanged.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onSoundAllChanged(dialog, e); }
}
