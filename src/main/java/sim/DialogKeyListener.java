/*
 * Keyboard shortcuts for the options dialog. Escape disposes it and returns focus to the main
 * window. Keys 1, 2 and 3, on the main row or the numpad, select the first three tabs.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogKeyListener extends KeyAdapter {
	private OptionsFrame dialog;
	
	DialogKeyListener(OptionsFrame dialog) { this.dialog = dialog; }
	
	@Override
	public final void keyPressed(KeyEvent e) {
		int kc;
		if ((kc = e.getKeyCode()) == KeyEvent.VK_ESCAPE) {
			dialog.dispose();
			dialog.mainWindow.restoreFocus();
		} else if (kc == KeyEvent.VK_1 || kc == KeyEvent.VK_NUMPAD1) {
			dialog.tabbedPane.setSelectedIndex(0);
		} else if (kc == KeyEvent.VK_2 || kc == KeyEvent.VK_NUMPAD2) {
			dialog.tabbedPane.setSelectedIndex(1);
		} else if (kc == KeyEvent.VK_3 || kc == KeyEvent.VK_NUMPAD3) {
			dialog.tabbedPane.setSelectedIndex(2);
		}
	}
}
