/*
 * Refreshes the main window's look and feel, shows it, steps the splash progress up to 95 and then
 * starts the window's timers.
 */
package sim;

import javax.swing.SwingUtilities;

final class WindowShowTask implements Runnable {
	private MainWindow window;
	
	WindowShowTask(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		SwingUtilities.updateComponentTreeUI(this.window);

		this.window.setVisible(true);
		this.window.splash.setProgress(80);

		this.window.splash.setProgress(90);

		this.window.splash.setProgress(95);
		this.window.startTimers();
	}
}
