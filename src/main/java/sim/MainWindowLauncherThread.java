package sim;

final class MainWindowLauncherThread extends Thread {

	private final String path;
	private final boolean showNow;
	
	MainWindowLauncherThread(String jarPath, boolean show) {
		this.path = jarPath;
		this.showNow = show;
	}
	
	public final void run() {
		@SuppressWarnings("unused")
		MainWindow mw = new MainWindow(this.path);
	}

}
