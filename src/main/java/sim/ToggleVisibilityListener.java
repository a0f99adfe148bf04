package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls MainWindow.toggleTrayVisible on its window for every action event.
 */
final class ToggleVisibilityListener implements ActionListener {
	
	private MainWindow window;
	ToggleVisibilityListener(MainWindow win) { this.window = win; }

	public final void actionPerformed(ActionEvent e) {
		MainWindow.toggleTrayVisible(this.window);
	}
}
