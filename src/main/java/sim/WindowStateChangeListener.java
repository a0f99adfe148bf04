package sim;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * On every window state change, logs a debug line through Theme.debug and has the window save its
 * state.
 */
final class WindowStateChangeListener implements WindowStateListener {
	private MainWindow window;
	
	WindowStateChangeListener(MainWindow win) { this.window = win; }
	
	public final void windowStateChanged(WindowEvent e) {
		Theme.debug("windowStateChanged");
		this.window.saveWindowState();
	}
	
}
