/*
 * Handles a click on the dialog's close button: it disposes the dialog when disposeOnClose is set,
 * and otherwise resets the button state and hides the dialog so it can be shown again.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	private FramelessDialog dialog;

	CloseActionListener(final FramelessDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		if (this.dialog.disposeOnClose) {
			this.dialog.dispose();
			return;
		}

		// reset the close button before hiding
		if (this.dialog.hasTitleBar) {
			this.dialog.closeButton.setState(-1);
		}

		this.dialog.setVisible(false);
	}
}
