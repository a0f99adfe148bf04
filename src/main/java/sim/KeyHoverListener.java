/*
 * Shows the hover outline on a key while the mouse is over it and clears it when the mouse leaves.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyHoverListener extends MouseAdapter {
	private final KeyButton keyCap;
	
	KeyHoverListener(KeyboardView kbPanel, KeyButton keyCap) { this.keyCap = keyCap; }
	
	@Override
	public final void mouseExited(MouseEvent e) { keyCap.hideHover(); }
	@Override
	public final void mouseEntered(MouseEvent e) { keyCap.showHover(); }
}
