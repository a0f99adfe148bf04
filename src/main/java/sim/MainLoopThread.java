package sim;

/**
 * Thread whose run calls the window's generateText off the calling thread.
 */
final class MainLoopThread extends Thread {
	private MainWindow mw;
	
	MainLoopThread(MainWindow window) {
		this.mw = window;
	}
	
	public final void run() {
		this.mw.generateText();
	}

}
