/*
 * Gives a colour swatch hover feedback by replacing its border: grey while the pointer is over it,
 * black again when it leaves. Each event creates a new border object, and clicks, presses and
 * releases do nothing.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;

final class SwatchHoverListener implements MouseListener {
    private ColorSwatch swatch;
    SwatchHoverListener(ColorSwatch swatch) { this.swatch = swatch; }

    @Override public final void mouseClicked(MouseEvent e) { }
    @Override public final void mousePressed(MouseEvent e) { }
    @Override public final void mouseReleased(MouseEvent e) { }
    @Override public final void mouseEntered(MouseEvent e) {
        swatch.setBorder(BorderFactory.createLineBorder(ColorSwatch.hoverColor));
    }
    @Override public final void mouseExited(MouseEvent e) {
        swatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }
}
