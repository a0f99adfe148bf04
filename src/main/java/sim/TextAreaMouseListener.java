/*
 * Keeps the caret of the typed text area at the typing position. Each click, press and release is
 * consumed, and the caret is set back to the display position that typing reports.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TextAreaMouseListener extends MouseAdapter {
	private MainWindow window;
	
	TextAreaMouseListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void mouseClicked(MouseEvent e) { e.consume(); window.typedArea.setCaretPosition(window.typing.getDisplayPos()); }
	@Override
	public final void mousePressed(MouseEvent e) { e.consume(); window.typedArea.setCaretPosition(window.typing.getDisplayPos()); }
	@Override
	public final void mouseReleased(MouseEvent e) { e.consume(); window.typedArea.setCaretPosition(window.typing.getDisplayPos()); }
}
