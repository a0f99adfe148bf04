package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends a flash: the key shows as released again.
 */
final class KeyReleaseTask implements ActionListener {
	private final KeyButton keyCap;
	
	KeyReleaseTask(KeyButton keyCap) { this.keyCap = keyCap; }
	
	public final void actionPerformed(ActionEvent e) { keyCap.release(); }
}
