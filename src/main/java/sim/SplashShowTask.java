/*
 * When run, constructs a SplashDialog from the stored window, MainWindow.instance and the icon
 * image.
 */
package sim;

final class SplashShowTask implements Runnable {
	private MainWindow window;
	
	SplashShowTask(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		new SplashDialog(this.window, MainWindow.instance, MainWindow.getSs5Icon().getImage());
	}

}
