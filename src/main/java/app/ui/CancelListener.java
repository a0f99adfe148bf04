/*
 * Button handler that sets the shared dialog result to null, so the caller reads no answer, and
 * then disposes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private final MessageDialog dialog;
    CancelListener(MessageDialog d) { dialog = d; }

    @Override public final void actionPerformed(ActionEvent e) {
        MessageDialogs.result = null;
        dialog.dispose();
    }
}
