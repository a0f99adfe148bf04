/*
 * Reacts to a choice in the layout combo box. The last entry is an action: it restores the saved
 * selection and opens the additions page. Any other entry is applied only if switchLayoutIndex
 * succeeds. The keyboard view is then rebuilt, and the lesson, settings and statistics window are
 * refreshed.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LayoutChangeListener implements ActionListener {
	MainWindow window;
	
	LayoutChangeListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Last-entry test: with five items, index 4 + 1 equals the count of 5.
		if (window.layoutBox.getSelectedIndex() + 1 == window.layoutBox.getItemCount()) {
			// poslední položka nemění rozložení, výběr se vrátí
			window.layoutBox.setSelectedIndex(MainWindow.settings.getInteger("indexLayout"));
			MainWindow.openAdditionsPage(window);
		} else if (!MainWindow.switchLayoutIndex(window, window.layoutBox.getSelectedIndex())) {
			return;
		} else {
			// Stores window.layoutIndex as the successful switch left it, rather than reading the
			// combo box again.
			MainWindow.settings.setInt("indexLayout", window.layoutIndex);
			window.errorSymbols.clear();
			MainWindow.fName = LayoutLoader.layoutName(window.layoutIndex);
			Theme.debug("fName = " + MainWindow.fName);
			
			// odstraň komponentu a dej novou
			window.backgroundPanel.remove(MainWindow.keyboardView);
			MainWindow.keyboardView = new KeyboardView(MainWindow.fName, window.keyScale);
			if (MainWindow.settings.getBoolean("keybVisible")) {
				window.backgroundPanel.add(MainWindow.keyboardView);
				MainWindow.keyboardView.addMouseListener(null);
				MainWindow.keyboardView.addMouseMotionListener(null);
			}
			
			window.updateLayout(false);
			window.repaint();
			window.getContentPane().validate();

			// The new layout gets its mode defaults and settings are saved before the lesson restarts.
			ModeDialog.initModeDefaults();
			MainWindow.settings.save(null);
			
			window.startTimers();
			
			MainWindow.markStatsClosed(window, true);
			
			SwingUtilities.invokeLater(new ReloadWindowTask(this));

			if (window.statsWindow != null && window.statsWindow.isVisible()) {
				window.statsWindow.reload();
			}
		}
	}
}
