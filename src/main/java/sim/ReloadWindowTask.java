package sim;

/**
 * Runnable that calls MainWindow.updateModeInfo on the listener's window, read when run rather
 * than when built.
 */
final class ReloadWindowTask implements Runnable {
	private LayoutChangeListener owner;
	
	ReloadWindowTask(LayoutChangeListener caller) {
		this.owner = caller;
	}

	public final void run() {
		MainWindow.updateModeInfo(this.owner.window);
	}

}
