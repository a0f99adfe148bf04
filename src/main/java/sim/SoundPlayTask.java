/*
 * Restarts the shared error clip, and stopping it first cuts off one still playing.
 */
package sim;

final class SoundPlayTask implements Runnable {
	SoundPlayTask(TextBuffer tb) {
	}

	public final void run() {
		TextBuffer.errorSound.stop();
		TextBuffer.errorSound.play();
	}
}
