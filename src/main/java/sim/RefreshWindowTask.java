package sim;

/**
 * Runnable that calls MainWindow.updateModeInfo on the window it was built with.
 */
final class RefreshWindowTask implements Runnable {
	private MainWindow window;
	
	RefreshWindowTask(MainWindow window) {
		this.window = window;
	}
	
	public final void run() {
		MainWindow.updateModeInfo(this.window);
	}

}
