/*
 * Records 0 as the yes/no result code, which showYesNo then returns, and closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesListener implements ActionListener {
    private final MessageDialog dialog;
    YesListener(MessageDialog d) { dialog = d; }

    @Override public final void actionPerformed(ActionEvent e) {
        MessageDialogs.resultCode = 0;
        dialog.dispose();
    }
}
