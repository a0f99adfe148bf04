/*
 * Swaps the gradient button's live colours to show press and hover feedback. A press shows the
 * focus colour over the top colour, entering shows top over focus, and releasing or leaving
 * restores top over bottom. Enter and exit act only when no mouse button or modifier key is held,
 * so dragging across the button keeps the pressed look.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class GradientButtonMouseListener implements MouseListener {
    private GradientButton2 button;
    GradientButtonMouseListener(GradientButton2 gb) { button = gb; }

    @Override public final void mouseClicked(MouseEvent e) { }
    @Override public final void mouseReleased(MouseEvent e) {
        button.currentTopColor = button.topColor;
        button.currentBottomColor = button.bottomColor;
    }
    @Override public final void mousePressed(MouseEvent e) {
        button.currentTopColor = button.focusColor;
        button.currentBottomColor = button.topColor;
    }
    @Override public final void mouseExited(MouseEvent e) {
        if (e.getModifiersEx() == 0) {
            button.currentTopColor = button.topColor;
            button.currentBottomColor = button.bottomColor;
        }
    }
    @Override public final void mouseEntered(MouseEvent e) {
        if (e.getModifiersEx() == 0) {
            button.currentTopColor = button.topColor;
            button.currentBottomColor = button.focusColor;
        }
    }
}
