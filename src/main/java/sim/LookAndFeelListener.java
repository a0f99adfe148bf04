/*
 * Hands each item state change, selection and deselection alike, with its bound OptionsFrame to
 * OptionsFrame.onLookAndFeelSelected.
 */
package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LookAndFeelListener implements ItemListener {
	private OptionsFrame dialog;
	
	LookAndFeelListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void itemStateChanged(ItemEvent e) { OptionsFrame.onLookAndFeelSelected(dialog, e); }
}
