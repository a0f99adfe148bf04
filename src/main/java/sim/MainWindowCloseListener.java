/*
 * Hands the window's close request to MainWindow.exitApplication for that window.
 */
package sim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseListener extends WindowAdapter {
	private MainWindow mainWindow;

	MainWindowCloseListener(MainWindow mw) {
		this.mainWindow = mw;
	}

	public final void windowClosing(WindowEvent evt) {
		MainWindow.exitApplication(this.mainWindow);
	}
}
