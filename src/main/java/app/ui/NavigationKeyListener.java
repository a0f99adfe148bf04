/*
 * Keyboard handling for two buttons of a MessageDialog, added as one shared listener: Left or
 * Right moves focus to the button that did not get the key, and Escape disposes the dialog.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NavigationKeyListener extends KeyAdapter
{
    private final GradientButton2 first;
    private final GradientButton2 second;
    private final MessageDialog dialog;
    
    NavigationKeyListener(final GradientButton2 first, final GradientButton2 second, final MessageDialog dialog) {
        super();
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }
    
    @Override
    public final void keyPressed(final KeyEvent keyEvent) {
        // left / right arrows switch focus between the two buttons, escape closes the dialog
        if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT || keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Any source other than the first button, the second included, sends focus to the
            // first, so either arrow just swaps focus.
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
