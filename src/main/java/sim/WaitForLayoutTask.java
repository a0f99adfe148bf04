package sim;

/**
 * Runnable that busy-waits until the window's layout is ready, then computes character offsets and
 * scrolls to the caret.
 */
final class WaitForLayoutTask implements Runnable {
	
	private MainWindow window;
	
	WaitForLayoutTask(MainWindow win) { this.window = win; }
			
	public final void run() {
		while(this.window.progressBar == null || this.window.typing == null || this.window.targetScroll.getVisibleRect().height == 0);
		MainWindow.computeCharOffsets(this.window);
		this.window.scrollCaret();
	}

}
