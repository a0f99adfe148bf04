/*
 * Yes-button action for Dialogs.showDialog: copies the text area's caret offset into the shared
 * Dialogs.caretPosition, then disposes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;

final class ConfirmListener implements ActionListener
{
    private final JTextArea textArea;
    private final JDialog dialog;
    
    ConfirmListener(final JTextArea textArea, final JDialog dialog) {
        super();
        this.textArea = textArea;
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Stored before dispose, so the value is already in place when the modal dialog's
        // setVisible call returns in showDialog.
        Dialogs.caretPosition = this.textArea.getCaretPosition();
        this.dialog.dispose();
    }
}
