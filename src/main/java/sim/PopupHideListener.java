/*
 * Fired by the update popup's close button: it hides the popup dialog and then refreshes the main
 * window's interface.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupHideListener implements ActionListener {
	private UpdatePopup owner;

	PopupHideListener(UpdatePopup popup) {
		this.owner = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		this.owner.mainWindow.popupDialog.setVisible(false);
		this.owner.mainWindow.refreshUi();
	}
}
