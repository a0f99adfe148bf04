package sim;

final class AboutDialogLauncher implements Runnable {
	private MainWindow window;
	
	AboutDialogLauncher(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		new SplashDialog(this.window, MainWindow.instance, MainWindow.getSs5Icon().getImage());
	}

}
