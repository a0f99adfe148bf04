package sim;

final class WaitForLayoutTask implements Runnable {
	
	private MainWindow window;
	
	WaitForLayoutTask(MainWindow win) { this.window = win; }
			
	public final void run() {
		while(this.window.progressLabel == null || this.window.speedMeter == null || this.window.scrollPane.getVisibleRect().height == 0);
		MainWindow.finishLayout(this.window);
		this.window.onLayoutReady();
	}

}
