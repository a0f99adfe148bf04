package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LayoutChangeListener implements ActionListener {
	MainWindow window;
	
	LayoutChangeListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (window.layoutComboBox.getSelectedIndex() + 1 == window.layoutComboBox.getItemCount()) {
			// poslední položka nemění rozložení, výběr se vrátí
			window.layoutComboBox.setSelectedIndex(MainWindow.settings.getInt("indexLayout"));
			MainWindow.access$5200(window);
		} else if (!MainWindow.access$5300(window, window.layoutComboBox.getSelectedIndex())) {
			return;
		} else {
			// Stores window.layoutIndex, not the combo index.
			MainWindow.settings.setInt("indexLayout", window.layoutIndex);
			window.layoutData.clear();
			MainWindow.fName = LayoutFiles.getFileName(window.layoutIndex);
			TextUtils.log("fName = " + MainWindow.fName);
			
			// odstraň komponentu a dej novou
			window.keyboardContainer.remove(MainWindow.keyboardView);
			MainWindow.keyboardView = new KeyboardPanel(MainWindow.fName, window.keyboardOptions);
			if (MainWindow.settings.getBoolean("keybVisible")) {
				window.keyboardContainer.add(MainWindow.keyboardView);
				MainWindow.keyboardView.addMouseListener(null);
				MainWindow.keyboardView.addMouseMotionListener(null);
			}
			
			window.relayout(false);
			window.repaint();
			window.getContentPane().validate();

			// Layouts are reloaded and settings saved before the lesson restarts.
			Layouts.reload();
			MainWindow.settings.save();
			
			window.restartLesson();
			
			MainWindow.access$6100(window, true);
			
			// ReloadWindowTask runs later on the event thread, after this handler returns.
			SwingUtilities.invokeLater(new ReloadWindowTask(this));

			if (window.infoWindow != null && window.infoWindow.isVisible()) {
				window.infoWindow.refresh();
			}
		}
	}
}
