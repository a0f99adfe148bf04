/*
 * Dragging sets the caret back to the typing position. Plain mouse movement asks for window focus
 * when nothing in the window owns it, and stops asking once a request returns true.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class WindowMouseMotionListener extends MouseMotionAdapter {
	private MainWindow window;
	
	WindowMouseMotionListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void mouseDragged(MouseEvent e) { e.consume(); window.typedArea.setCaretPosition(window.typing.getDisplayPos()); }
    // v případě že app nemá fokus a dojde k pohybu myši, refokusuj
    @Override
    public final void mouseMoved(MouseEvent e) {
        if (!window.focusRequested && window.getFocusOwner() == null)
            window.focusRequested = window.requestFocusInWindow();
    }
}
