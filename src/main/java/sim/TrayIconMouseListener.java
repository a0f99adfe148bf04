/*
 * On the tray icon, a left double click or a middle press toggles the window through
 * toggleTrayVisible; a single left press only raises the window while it is visible.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class TrayIconMouseListener extends MouseAdapter {

	private MainWindow window;
	TrayIconMouseListener(MainWindow win) { this.window = win; }
	
	public final void mousePressed(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)) {
			if(e.getClickCount() == 2)
				MainWindow.toggleTrayVisible(this.window);
			else if(this.window.isVisible())
				this.window.toFront();
		}
		else if(SwingUtilities.isMiddleMouseButton(e)) {
			MainWindow.toggleTrayVisible(this.window);
		}
	}
	
}
