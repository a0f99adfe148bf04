/*
 * Button action that disposes the dialog it was given at construction; Dialogs.showDialog attaches
 * it to Cancel, so the stored caret value stays as seeded.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener
{
    private final JDialog dialog;
    
    CloseDialogListener(final JDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.dispose();
    }
}
