/*
 * Closes the MessageDialog on the no button, leaving 1 in MessageDialogs.resultCode for the code
 * that opened it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoListener implements ActionListener {
    private final MessageDialog dialog;
    NoListener(MessageDialog d) { dialog = d; }

    /**
     * 1 means no.
     */
    @Override public final void actionPerformed(ActionEvent e) {
        MessageDialogs.resultCode = 1;
        dialog.dispose();
    }
}
