/*
 * Builds a panel with a fixed 21 by 15 size, a black line border and a hand cursor; its listener
 * turns the border grey while the pointer is over the panel.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class ColorSwatch extends JPanel {
    private static final Dimension preferredSize = new Dimension(21, 15);
    static final Color hoverColor = new Color(0x8A8A8A);
    public ColorSwatch() {
        setPreferredSize(preferredSize);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new SwatchHoverListener(this));
    }
}
