package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreGeneralListener implements ActionListener {
	private OptionsFrame dialog;
	
	RestoreGeneralListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	/**
	 * Forwards each action event, with its dialog, to OptionsFrame.onRestoreGeneral.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onRestoreGeneral(dialog, e); }
}
