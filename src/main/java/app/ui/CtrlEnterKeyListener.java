/*
 * Key handler for the dialog's text area that turns a Ctrl shortcut into a click of the given
 * button.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CtrlEnterKeyListener extends KeyAdapter
{
    private final GradientButton2 button;
    
    CtrlEnterKeyListener(final GradientButton2 button) {
        super();
        this.button = button;
    }
    
    @Override
    public final void keyPressed(final KeyEvent keyEvent) {
        // Ctrl+Enter or Ctrl+S presses the button
        if (keyEvent.isControlDown() && (keyEvent.getKeyCode() == KeyEvent.VK_ENTER || keyEvent.getKeyCode() == KeyEvent.VK_S)) {
            // doClick runs the button's action listeners, so on the Yes button the caret is stored
            // and the dialog closes.
            this.button.doClick();
        }
    }
}
