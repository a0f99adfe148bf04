/*
 * Moves the main window while the left button drags, using the dragX and dragY that
 * MainWindowMouseListener records on press. Holding all three buttons at once resets the drag
 * state and window size instead. Mouse movement requests focus once when no component holds it.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class MainWindowDragListener extends MouseMotionAdapter {

	private MainWindow window;

	MainWindowDragListener(final MainWindow mw) {
		super();
		this.window = mw;
	}

	@Override
	public final void mouseDragged(final MouseEvent e) {
		// all three buttons held together reset the window state
		if (SwingUtilities.isLeftMouseButton(e) && SwingUtilities.isMiddleMouseButton(e) && SwingUtilities.isRightMouseButton(e)) {
			MainWindow.clearDrag(this.window);
			MainWindow.clearDrag(this.window);
			MainWindow.resetWindowSize(this.window);
			this.window.requestFocusInWindow();
			return;
		}

		// No move happens while checkMaximized reports the window maximized, or while getDragPoint
		// returns a point.
		if (SwingUtilities.isLeftMouseButton(e) && !MainWindow.checkMaximized(this.window, this.window)) {
			if (MainWindow.getDragPoint(this.window) != null) {
				return;
			}
			this.window.setLocation(e.getXOnScreen() - this.window.dragX, e.getYOnScreen() - this.window.dragY);
			e.consume();
		}
	}

	@Override
	public final void mouseMoved(final MouseEvent e) {

		// focusRequested is set only when the request succeeds, so a failed request is retried on
		// the next move.
		if (this.window.focusRequested || this.window.getFocusOwner() != null) {
			return;
		}

		if (this.window.requestFocusInWindow()) {
			this.window.focusRequested = true;
		}
	}
}
