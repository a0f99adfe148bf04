/*
 * Puts the close button into its hover state when the pointer enters and back into its normal
 * state when it leaves; on exit, a state of -1 is left as it is.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseButtonHoverListener extends MouseAdapter {
    private CloseButton button;
    CloseButtonHoverListener(CloseButton btn) { button = btn; }

    @Override public final void mouseExited(MouseEvent e) { if (button.state != -1) button.setState(CloseButton.NORMAL); }
    @Override public final void mouseEntered(MouseEvent e) { button.setState(CloseButton.HOVER); }
}
