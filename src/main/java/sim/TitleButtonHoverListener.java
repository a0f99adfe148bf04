/*
 * FramelessDialog registers this on the dialog only when it has a title bar, the only case in
 * which closeButton exists. It sets state 1 on enter and 0 on exit.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TitleButtonHoverListener extends MouseAdapter {

	private FramelessDialog dialog;

	TitleButtonHoverListener(final FramelessDialog dl) {
		super();
		this.dialog = dl;
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		this.dialog.closeButton.setState(1);
	}

	@Override
	public final void mouseExited(final MouseEvent e) {
		this.dialog.closeButton.setState(0);
	}
}
