package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the window's maximized state when a mouse release reports exactly two clicks; single and
 * triple clicks do nothing.
 */
final class DoubleClickMaximizeListener extends MouseAdapter {

	private MainWindow window;
	
	DoubleClickMaximizeListener(MainWindow win) { this.window = win; }

	public final void mouseReleased(MouseEvent e) {
		if(e.getClickCount() == 2)
			this.window.toggleMaximized();
	}

}
