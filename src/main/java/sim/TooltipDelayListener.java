package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/**
 * Sets the component's own wait before its hint shows when the mouse enters it.
 */
final class TooltipDelayListener extends MouseAdapter {
	private final int delay;
	
	TooltipDelayListener(int delay) { this.delay = delay; }
	
	@Override
	public final void mouseEntered(MouseEvent e) { ToolTipManager.sharedInstance().setInitialDelay(delay); }
}
