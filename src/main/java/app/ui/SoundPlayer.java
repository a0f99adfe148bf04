/*
 * Plays the shared error sound; showMessage queues it with invokeLater.
 */
package app.ui;

final class SoundPlayer implements Runnable {
    @Override public final void run() { MessageDialogs.errorSound.play(); }
}
