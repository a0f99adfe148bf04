/*
 * Closes the dialog on Alt+F4 or AltGr+F4 and on Escape, each gated by its own flag, using the
 * same dispose-or-hide path as the close button.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogCloseKeyListener extends KeyAdapter {
	private FramelessDialog dialog;

	DialogCloseKeyListener(final FramelessDialog d) {
		super();
		this.dialog = d;
	}

	@Override
	public final void keyReleased(final KeyEvent e) {
	}

	@Override
	public final void keyPressed(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F4 && (e.isAltDown() || e.isAltGraphDown())) {

			// When this close path is disabled, the key is consumed, so the press does not close
			// the dialog.
			if (!this.dialog.altF4CloseEnabled) {
				e.consume();
				return;
			}

			if (this.dialog.disposeOnClose) {
				this.dialog.dispose();
				return;
			}

			if (this.dialog.hasTitleBar) {
				this.dialog.closeButton.setState(-1);
			}

			this.dialog.setVisible(false);
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {

			if (!this.dialog.escCloseEnabled) {
				e.consume();
				return;
			}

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
}
