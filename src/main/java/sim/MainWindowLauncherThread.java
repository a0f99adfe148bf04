package sim;

/**
 * Thread that constructs a MainWindow for the stored user name when run, away from the creating
 * thread.
 */
final class MainWindowLauncherThread extends Thread {

	private final String userName;
	private final boolean needLayouts;
	
	MainWindowLauncherThread(String userName, boolean needLayouts) {
		this.userName = userName;
		this.needLayouts = needLayouts;
	}
	
	public final void run() {
		new MainWindow(this.userName);
	}

}
