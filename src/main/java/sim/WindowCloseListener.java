package sim;

import java.awt.event.WindowAdapter;

/**
 * Window adapter overriding no handlers, so events reach empty defaults.
 */
final class WindowCloseListener extends WindowAdapter {

	WindowCloseListener(MainWindow win) {
	}
    
}
