package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A left click released over the mode panel clicks it.
 */
final class ModeClickListener extends MouseAdapter {
	private final ModeInfoPanel panel;
	
	ModeClickListener(ModeInfoPanel panel) { this.panel = panel; }
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && panel.contains(e.getPoint()))
			panel.doClick();
	}
}
