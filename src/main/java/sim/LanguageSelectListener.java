/*
 * Hands each action event, with the OptionsFrame given at construction, to the static
 * OptionsFrame.onLanguageSelected handler.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LanguageSelectListener implements ActionListener {
	private OptionsFrame dialog;
	
	LanguageSelectListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void actionPerformed(ActionEvent e) { OptionsFrame.onLanguageSelected(dialog, e); }
}
