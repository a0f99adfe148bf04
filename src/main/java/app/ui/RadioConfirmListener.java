/*
 * On OK, stores "true" as the shared result if the watched radio button is selected and "false"
 * otherwise, then closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class RadioConfirmListener implements ActionListener {
    private final JRadioButton radio;
    private final MessageDialog dialog;
    RadioConfirmListener(JRadioButton r, MessageDialog d) { radio = r; dialog = d; }

    @Override public final void actionPerformed(ActionEvent e) {
        MessageDialogs.result = radio.isSelected() ? "true" : "false";
        dialog.dispose();
    }
}
