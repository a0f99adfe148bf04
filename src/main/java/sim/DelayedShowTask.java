/*
 * Runnable that starts the window's main loop with 700 and false when run.
 */
package sim;

final class DelayedShowTask implements Runnable {
	private MainWindow window;
	
	DelayedShowTask(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		this.window.startMainLoop(700, false);
	}

}
