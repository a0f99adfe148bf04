/*
 * Moves the dialog while the left button drags on its own surface, subtracting the offset that
 * DialogMouseListener recorded on press.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class DialogDragListener extends MouseMotionAdapter {

	private FramelessDialog dialog;

	DialogDragListener(final FramelessDialog d) {
		super();
		this.dialog = d;
	}

	@Override
	public final void mouseDragged(final MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			this.dialog.setLocation(e.getXOnScreen() - this.dialog.dragOffsetX, e.getYOnScreen() - this.dialog.dragOffsetY);

			e.consume();
		}
	}
}
