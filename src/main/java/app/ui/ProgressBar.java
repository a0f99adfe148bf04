/*
 * Horizontal progress bar drawn as a line across the middle of the panel, with an optional centred
 * text label. setValue stores the value and rebuilds the label. paint maps the value within
 * min..max to a line length between two side margins, each half the height plus one.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import sim.Theme;

public final class ProgressBar extends OpaquePanel
{
    private int min;
    private int max;
    private int value;
    private String string;
    private boolean stringPainted;
    private int margin;
    private Font font;
    private BasicStroke stroke;
    
    public ProgressBar() {
        super((Boolean)false, null);
        this.margin = 1;
        this.font = Theme.progressFont;
        new BasicStroke(6.0f, 1, 0);
        this.stroke = new BasicStroke(10.0f, 1, 0);
    }
    
    /**
     * The argument is ignored. The label is the raw value followed by a percent sign, which equals
     * the drawn percentage only when the range is 0 to 100.
     */
    public final void updateText(final String s) {
        this.string = "" + " " + this.value + " %";
        this.repaint();
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        final Graphics2D graphics2D = (Graphics2D)graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.getWidth();
        // The margin is recomputed from the current height on each paint, and the line is drawn at
        // y equal to the margin.
        this.margin = this.getHeight() / 2 + 1;
        // progress in percent, scaled to the width between the margins
        final int percent = (int)((this.value - this.min) * 100.0 / (this.max - this.min));
        // Example: value 50, width 200, height 20 gives margin 11, so lineLength is 50 * 178 / 100 = 89 and
        // the line ends at x 100.
        final int lineLength = percent * (this.getWidth() - (this.margin << 1)) / 100;
        final int margin = this.margin;
        int lineEnd;
        // A value below the minimum gives a negative length, so the end is held at the margin and
        // no line is drawn.
        if ((lineEnd = this.margin + lineLength) < margin) {
            lineEnd = margin;
        }
        // Draws the segment once with the current stroke in the background colour. It then draws
        // it again with the 10-pixel stroke at 17 percent opacity and restores full opacity for
        // the text.
        if (lineEnd != margin) {
            graphics2D.setColor(this.getBackground());
            graphics2D.draw(new Line2D.Float(margin, this.margin, lineEnd, this.margin));
            graphics2D.setStroke(this.stroke);
            graphics2D.setComposite(AlphaComposite.getInstance(3, 0.17f));
            graphics2D.draw(new Line2D.Float(margin, this.margin, lineEnd, this.margin));
            graphics2D.setComposite(AlphaComposite.getInstance(3, 1.0f));
        }
        if (this.stringPainted) {
            graphics2D.setColor(this.getForeground());
            graphics2D.setFont(this.font);
            final String string = this.string;
            final Rectangle2D stringBounds = this.font.getStringBounds(string, graphics2D.getFontRenderContext());
            // Example: a height of 20 and text bounds 14 high put the baseline at 20 - 3 - 2 = 15.
            graphics2D.drawString(string, (float)(this.getWidth() - stringBounds.getWidth()) / 2.0f, this.getHeight() - (float)(this.getHeight() - stringBounds.getHeight()) / 2.0f - 2.0f);
        }
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    public final void setValue(final int value) {
        this.value = value;
        this.updateText(null);
    }
    
    public final void setMaximum(final int n) {
        this.max = n;
    }
    
    public final void setMinimum(final int n) {
        this.min = n;
    }
    
    public final void setStringPainted(final boolean stringPainted) {
        this.stringPainted = stringPainted;
    }
}
