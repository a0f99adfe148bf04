package sim;

final class ToolbarRefreshTask implements Runnable {
	private MainWindow window;
	
	ToolbarRefreshTask(MainWindow window) {
		this.window = window;
	}
	
	public final void run() {
		this.window.statsWindow.reload();
	}

}
