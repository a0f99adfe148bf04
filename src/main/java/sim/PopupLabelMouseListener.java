/*
 * Makes the update popup's label act like a link. It gets a black underline on hover. On a left
 * click, the popup closes, the main window refreshes and the popup makes its download offer.
 */
package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import app.ui.FontLabel;

final class PopupLabelMouseListener extends MouseAdapter {
	private UpdatePopup owner;
	private final FontLabel label;

	PopupLabelMouseListener(UpdatePopup popup, FontLabel label) {
		this.owner = popup;
		this.label = label;
	}
	
    public final void mouseEntered(MouseEvent e) {
	    this.label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
    }

    /**
     * A transparent border keeps the 1-pixel inset, so the text does not move.
     */
    public final void mouseExited(MouseEvent e) {
	    this.label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
    }
	
	public final void mouseClicked(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)) {
			this.owner.mainWindow.popupDialog.setVisible(false);
			this.owner.mainWindow.refreshUi();
			this.owner.offerDownload(null);
		}
	}
}
