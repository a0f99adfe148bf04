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
			this.window.clearBuffer();
			this.window.stopResize();
			this.window.resetState();
			this.window.requestWindowFocus();
			return;
		}

		if (SwingUtilities.isLeftMouseButton(e) && !this.window.itemAtPoint(this.window)) {
			if (this.window.selectedBlueprints != null) {
				return;
			}
			this.window.setLocation(e.getXOnScreen() - this.window.dragStartX, e.getYOnScreen() - this.window.dragStartY);
			e.consume();
		}
	}

	@Override
	public final void mouseMoved(final MouseEvent e) {

		if (this.window.focusRequested || this.window.getFocusOwner() != null) {
			return;
		}

		if (this.window.requestFocusInWindow()) {
			this.window.focusRequested = true;
		}
	}
}
