package sim;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Lets a child start a drag of the whole dialog. The offset is the press point in the dialog.
 */
final class ChildComponentDragListener extends MouseAdapter {

	private final Component component;

	private FramelessDialog dialog;

	ChildComponentDragListener(final FramelessDialog d, final Component component) {
		super();
		this.dialog = d;
		this.component = component;
	}

	/**
	 * Keeps the close button hover state while the pointer moves over a child.
	 */
	@Override
	public final void mouseExited(final MouseEvent e) {
		this.dialog.closeButton.setState(0);
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		this.dialog.closeButton.setState(1);
	}

	@Override
	public final void mousePressed(final MouseEvent e) {

		// buttons and check boxes keep their own clicks and do not drag the dialog
		if (this.component instanceof JButton || this.component instanceof JToggleButton || this.component instanceof JCheckBox) {
			return;
		}

		if (SwingUtilities.isLeftMouseButton(e)) {
			// Example: a press at 10,5 in a child at 25,40 of the dialog gives an offset of 35,45.
			final Point inDialog = SwingUtilities.convertPoint(this.component, e.getPoint(), this.dialog);
			this.dialog.dragOffsetX = inDialog.x;
			this.dialog.dragOffsetY = inDialog.y;
			e.consume();
		}
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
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
