/*
 * Disposes the dialog when Escape is pressed, without writing any shared result; showMessage
 * attaches it to its OK button.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener extends KeyAdapter {
    private final MessageDialog dialog;
    EscapeKeyListener(MessageDialog d) { dialog = d; }

    @Override public final void keyPressed(KeyEvent e) { if (e.getKeyCode() == KeyEvent.VK_ESCAPE) dialog.dispose(); }
}
