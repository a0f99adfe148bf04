/*
 * Disposes the dialog when its button is clicked, and leaves the shared result fields unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeOnClickListener implements ActionListener {
    private final MessageDialog dialog;
    DisposeOnClickListener(MessageDialog d) { dialog = d; }
    @Override public final void actionPerformed(ActionEvent e) { dialog.dispose(); }
}
