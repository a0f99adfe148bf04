package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundErrorListener implements ActionListener {
	private OptionsFrame dialog;
	
	SoundErrorListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	/**
	 * Forwards each action event, with its dialog, to OptionsFrame.onSoundErrorChanged.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onSoundErrorChanged(dialog, e); }
}
