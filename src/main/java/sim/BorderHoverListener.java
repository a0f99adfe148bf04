/*
 * Underlines the top-right label in the theme color while the mouse is over it, and opens the
 * about window on a left press.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

final class BorderHoverListener extends MouseAdapter {
	private MainWindow mainWindow;

	BorderHoverListener(MainWindow mw) {
		this.mainWindow = mw;
	}

	public final void mousePressed(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)) {
			MainWindow.openAbout(this.mainWindow);
		}
	}

	/**
	 * An empty border with the same 1-pixel bottom inset keeps the label from shifting when the
	 * line goes away.
	 */
	public final void mouseExited(MouseEvent e) {
		this.mainWindow.topRightLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
	}

	public final void mouseEntered(MouseEvent e) {
		this.mainWindow.topRightLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
		        MainWindow.settings.getColor("colorFontTopCenter")));
	}
}
