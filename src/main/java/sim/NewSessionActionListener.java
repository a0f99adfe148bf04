package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new session only while the window is not generating: stops the main timer, shows the
 * panels, then attaches the window's key listener again.
 */
final class NewSessionActionListener implements ActionListener {
	private MainWindow window;
	
	NewSessionActionListener(MainWindow win) {
		this.window = win;
	}

	public final void actionPerformed(ActionEvent e) {
		if(!this.window.generating) {
			this.window.stopMainTimer();
			MainWindow.showPanels(window, true);
			this.window.addKeyListener(window.keyListener);
		}
	}
}
