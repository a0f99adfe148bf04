/*
 * Reads the answer from the shared input component, cast by the same rule that built it: no
 * options means a text field, 21 or more options a list, and fewer a combo box. It stores the text
 * or the selected value as the shared result, which is null when nothing is selected, and then
 * closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

final class InputConfirmListener implements ActionListener {
    private final String[] options;
    private final MessageDialog dialog;
    InputConfirmListener(String[] o, MessageDialog d) { options = o; dialog = d; }

    @Override public final void actionPerformed(ActionEvent e) {
        if (options == null) {
            MessageDialogs.result = ((JTextField)MessageDialogs.inputComponent).getText();
        } else                 if (options.length >= 21) {
            MessageDialogs.result = (String)((JList<?>)MessageDialogs.inputComponent).getSelectedValue();
        } else {
            MessageDialogs.result = (String)((JComboBox<?>)MessageDialogs.inputComponent).getSelectedItem();
        }
        dialog.dispose();
    }
}
