/*
 * Moves the owning FramelessDialog while the left button drags over a child component, subtracting
 * the offset that ChildComponentDragListener stored on press.
 */
package sim;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

final class ChildComponentMotionListener extends MouseMotionAdapter {

	private final Component component;

	private FramelessDialog dialog;

	ChildComponentMotionListener(final FramelessDialog d, final Component component) {
		super();
		this.dialog = d;
		this.component = component;
	}

	@Override
	public final void mouseDragged(final MouseEvent e) {
		// This is the same exclusion as the press listener, so a drag that starts on a button or
		// check box never moves the dialog.
		if (this.component instanceof JButton || this.component instanceof JToggleButton || this.component instanceof JCheckBox) {
			return;
		}

		if (SwingUtilities.isLeftMouseButton(e)) {
			// With an offset of 35,45 and the pointer at screen 500,300, the dialog moves to
			// 465,255, which keeps the grabbed point under the pointer.
			this.dialog.setLocation(e.getXOnScreen() - this.dialog.dragOffsetX, e.getYOnScreen() - this.dialog.dragOffsetY);

			e.consume();
		}
	}
}
