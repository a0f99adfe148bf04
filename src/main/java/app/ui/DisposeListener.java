/*
 * Action listener that closes a MessageDialog by disposing it; the dialog to close is fixed at
 * construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener
{
    private final MessageDialog owner;
    
    DisposeListener(final MessageDialog messageDialog) {
        super();
        this.owner = messageDialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.dispose();
    }
}
