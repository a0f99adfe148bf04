/*
 * Handles presses and clicks on the dialog surface itself: a left press records the drag offset,
 * and a right click closes or hides the dialog.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DialogMouseListener extends MouseAdapter {
	private FramelessDialog dialog;

	DialogMouseListener(final FramelessDialog d) {
		super();
		this.dialog = d;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			// The event source is the dialog, so the press point is already in dialog coordinates
			// and, unlike the child listener, needs no conversion.
			this.dialog.dragOffsetX = e.getX();
			this.dialog.dragOffsetY = e.getY();
			e.consume();
		}
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		// With right-click close disabled, every click is consumed, left clicks included.
		if (!this.dialog.rightClickCloseEnabled) {
			e.consume();
			return;
		}

		if (SwingUtilities.isRightMouseButton(e)) {

			if (this.dialog.disposeOnClose) {
				this.dialog.dispose();
				return;
			}

			if (this.dialog.hasTitleBar) {
				this.dialog.closeButton.setState(-1);
			}

			this.dialog.setVisible(false);
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
	}
}
