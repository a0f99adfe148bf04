package sim;

/**
 * Plays the window's start sound when run, skipping it when startSound is null.
 */
final class PlaySoundTask implements Runnable {
	private MainWindow window;
	
	PlaySoundTask(MainWindow win) {
		this.window = win;
	}
	
	public final void run() {
		if(window.startSound != null)
			window.startSound.play();
	}

}
