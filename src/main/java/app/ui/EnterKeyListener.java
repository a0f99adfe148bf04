/*
 * Pressing Enter in the watched component clicks the given button, then consumes the key event so
 * later handlers see it as already used.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener extends KeyAdapter {
    private final GradientButton2 button;
    EnterKeyListener(GradientButton2 b) { button = b; }

    @Override public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            button.doClick();
            e.consume();
        }
    }
}
