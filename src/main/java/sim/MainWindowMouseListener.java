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
		this.window.dragStartX = e.getX();
		this.window.dragStartY = e.getY();
		e.consume();
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
		this.window.releaseDrag();

		if (this.window.focusRequested || this.window.getFocusOwner() != null) {
			return;
		}

		if (this.window.requestFocusInWindow()) {
			this.window.focusRequested = true;
		}
	}

}
