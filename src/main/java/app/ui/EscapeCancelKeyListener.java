/*
 * On Escape, sets the shared result to null and disposes the dialog, giving the same outcome as
 * the cancel button.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeCancelKeyListener extends KeyAdapter {
    private final MessageDialog dialog;
    EscapeCancelKeyListener(MessageDialog d) { dialog = d; }

    @Override public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            MessageDialogs.result = null;
            dialog.dispose();
        }
    }
}
