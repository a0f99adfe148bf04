/*
 * Keyboard handling for the two buttons of a Dialogs.showDialog dialog, added as one shared
 * listener to both: an arrow key moves focus to the other button, and Escape disposes the dialog
 * without storing a caret offset.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

final class DialogKeyListener extends KeyAdapter
{
    private final GradientButton2 first;
    private final GradientButton2 second;
    private final JDialog dialog;
    
    DialogKeyListener(final GradientButton2 first, final GradientButton2 second, final JDialog dialog) {
        super();
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }
    
    @Override
    public final void keyPressed(final KeyEvent keyEvent) {
        // left / right arrows switch focus between the two buttons, escape closes the dialog
        if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT || keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Both arrows act as a toggle: from the first button either arrow goes to the second,
            // and from any other source back to the first.
            if (keyEvent.getSource() == this.first) {
                this.second.requestFocusInWindow();
            }
            else {
                this.first.requestFocusInWindow();
            }
        }
        else if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dialog.dispose();
        }
    }
}
