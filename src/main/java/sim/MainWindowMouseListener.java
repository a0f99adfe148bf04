/*
 * A press records the offset that MainWindowDragListener subtracts while dragging. A release
 * clears the drag state and requests focus once, using the same focusRequested rule as mouseMoved.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainWindowMouseListener extends MouseAdapter {
	private MainWindow window;

	MainWindowMouseListener(final MainWindow win) {
		super();
		this.window = win;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		this.window.dragX = e.getX();
		this.window.dragY = e.getY();
		e.consume();
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
		MainWindow.clearDrag(this.window);

		if (this.window.focusRequested || this.window.getFocusOwner() != null) {
			return;
		}

		if (this.window.requestFocusInWindow()) {
			this.window.focusRequested = true;
		}
	}

}
