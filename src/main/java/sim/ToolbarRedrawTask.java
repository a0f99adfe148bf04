package sim;

final class ToolbarRedrawTask implements Runnable {
	private MainWindow window;
	
	ToolbarRedrawTask(MainWindow window) {
		this.window = window;
	}
	
	public final void run() {
		this.window.statsWindow.reload();
	}

}
