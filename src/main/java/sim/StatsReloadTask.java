/*
 * When run, reloads the statsWindow of the MainWindow passed at construction.
 */
package sim;

final class StatsReloadTask implements Runnable {
	private MainWindow window;
	
	StatsReloadTask(MainWindow window) {
		this.window = window;
	}
	
	public final void run() {
		this.window.statsWindow.reload();
	}

}
