/*
 * A button that paints its own vertical gradient fill, a translucent black outline, a focus ring
 * when it owns focus, and then its text and icon on top. The fill uses currentTopColor and
 * currentBottomColor. The mouse listener switches these between the top, bottom and focus colours,
 * and setColors resets them to top over bottom. The corner radius is worked out again on every
 * paint from the button's height unless a fixed radius is set. An edge offset pushes one rounded
 * side past the bounds, so that side shows square.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

import sim.DialogFramePanel;
import sim.Theme;

public class GradientButton2 extends JButton {
    private boolean useRoundRect = false;
    private int cornerRadius = 6;
    /**
     * A value of -1 means no fixed radius, so paint derives the radius from the height.
     */
    private int fixedRadius = -1;
    private static final int MIN_RADIUS = 6;
    private static final int MAX_RADIUS = 12;
    private int mode = 0;
    Color topColor = Theme.buttonTopColor;
    Color bottomColor = Theme.buttonBottomColor;
    Color focusColor = Theme.buttonFocusColor;
    Color currentTopColor;
    Color currentBottomColor;
    /**
     * Shared by all instances: the outline is drawn at 65 percent opacity and the focus ring at 88
     * percent.
     */
    private static AlphaComposite outlineComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.65f);
    private static AlphaComposite focusComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.88f);
    private boolean showEdgeLine = true;
    private boolean roundCorners = true;
    private int edgeOffset = 0;
    private int padding = 0;

    public GradientButton2() { this(null, null); }
    public GradientButton2(Icon icon) { this(null, icon); }
    public GradientButton2(String text) { this(text, null); }
    public GradientButton2(String text, Icon icon) {
        super(text, icon);
        // Swing's own background, border and content fill are turned off, so only the custom
        // painting shows.
        setOpaque(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setFont(Theme.defaultFont);
        currentTopColor = topColor;
        currentBottomColor = bottomColor;
        // The listener writes the current colour fields directly on press, release, enter and
        // exit.
        addMouseListener(new GradientButtonMouseListener(this));
    }

    public final void useDefaultRadius(int r) { fixedRadius = 12; }

    public final void setColors(Color c1, Color c2, Color c3) {
        if (c1 != null) topColor = c1;
        if (c2 != null) bottomColor = c2;
        if (c3 != null) focusColor = c3;
        // Resetting the live colours drops any pressed or hover look that was showing.
        currentTopColor = topColor;
        currentBottomColor = bottomColor;
        repaint();
    }

    @Override public void paint(Graphics g) {
        super.paint(g);
        // The radius is one fifth of the height, kept within 6 to 12: a 25-pixel button gives 5,
        // raised to 6; 50 gives 10; 80 gives 16, cut to 12.
        final int radius = Math.round(getHeight() / 5.0f);
        if (fixedRadius != -1) {
            cornerRadius = fixedRadius;
        } else if (radius < MIN_RADIUS) {
            cornerRadius = MIN_RADIUS;
        } else if (radius > MAX_RADIUS) {
            cornerRadius = MAX_RADIUS;
        } else {
            cornerRadius = radius;
        }
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A cyclic gradient that runs from the top colour at y = 0 to the bottom colour at the
        // full height.
        g2.setPaint(new GradientPaint(0.0f, 0.0f, currentTopColor, 0.0f, getHeight(), currentBottomColor, true));
        int x = 0;
        int w = getWidth() - 1;
        final int h = getHeight() - 1;
        // The rounded shape is used when this button's flag is set or when
        // DialogFramePanel.isRoundedEnabled() returns true.
        if (roundCorners || DialogFramePanel.isRoundedEnabled()) {
            // push one rounded side outside the bounds so that edge looks square
            if (edgeOffset > 0) w += edgeOffset;
            else { x += edgeOffset; w -= edgeOffset; }
            // For a width of 91 and an offset of -10, x becomes -10 and w grows from 90 to 100, so
            // the left corners fall outside the bounds; a positive offset only widens w, which
            // pushes the right corners out.
            g2.fillRoundRect(x, 0, w, h, cornerRadius, cornerRadius);
        } else {
            g2.fillRect(0, 0, w, h);
        }
        if (isFocusOwner()) {
            g2.setColor(focusColor);
            g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g2.setComposite(focusComposite);
            // The 2-pixel ring is inset by one pixel on each side so the stroke stays within the
            // button.
            g2.drawRoundRect(1, 1, getWidth() - 1 - 2, getHeight() - 1 - 2, cornerRadius, cornerRadius);
            g2.setStroke(new BasicStroke(1.0f));
        }
        g2.setColor(Color.BLACK);
        g2.setComposite(outlineComposite);
        if (roundCorners || DialogFramePanel.isRoundedEnabled()) {
            // Uses the same shifted x and w as the fill, so the outline follows the fill's shape.
            g2.drawRoundRect(x, 0, w, h, cornerRadius, cornerRadius);
        } else {
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        // When an offset is set, this draws a straight line along the square side, where the
        // rounded outline was pushed out of view.
        if (showEdgeLine && edgeOffset != 0) {
            if (edgeOffset > 0) g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
            else g2.drawLine(0, 0, 0, getHeight());
        }
        // The composite and antialiasing are reset so the text and icon drawn next are fully
        // opaque.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // Draws the text and icon over the custom background; the content area fill is off, so no
        // background is painted here.
        super.paintComponent(g);
    }

    public final void hideEdgeLine(boolean h) { showEdgeLine = false; }
    public final void disableRoundCorners(boolean d) { roundCorners = false; }
    public final void setEdgeOffset(int offset) { edgeOffset = offset; }
}
