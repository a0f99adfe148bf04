package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DialogItemListener implements ItemListener {
	private OptionsFrame dialog;
	
	DialogItemListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void itemStateChanged(ItemEvent e) { OptionsFrame.onLookAndFeelSelected(dialog, e); }
}
