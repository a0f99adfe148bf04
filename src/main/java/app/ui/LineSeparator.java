/*
 * Thin panel that draws one line in the given colour, and only when showBorder is set: a vertical
 * line down the left edge if the panel is one pixel wide, otherwise a horizontal line along the
 * top.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public final class LineSeparator extends OpaquePanel {
    private Color color = null;
    private boolean showBorder = false;

    public LineSeparator(Dimension size, Color lineColor, boolean showBorder) {
        super(Boolean.valueOf(false), null);
        this.setPreferredSize(size);
        this.setSize(size);
        this.color = lineColor;
        this.showBorder = showBorder;
    }

    public final void paint(Graphics g) {
        super.paint(g);

        // A null colour leaves the Graphics with whatever colour it already holds.
        if (this.color != null) {
            g.setColor(this.color);
        }
        if (this.showBorder) {
            if (this.getWidth() == 1) {
                g.drawLine(0, 0, 0, this.getHeight());
            } else {
                g.drawLine(0, 0, this.getWidth(), 0);
            }
        }
        return;
    }
}
