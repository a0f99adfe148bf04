package sim;

/**
 * Loads the window's sounds when run, only if the soundAll setting is true.
 */
final class SoundAllTask implements Runnable {
	private MainWindow window;
	
	SoundAllTask(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		if (MainWindow.settings.getBoolean("soundAll"))
			this.window.loadSounds();
	}

}
