/*
 * Draws a small close button that shows a normal image or a hover image, switched by a hover
 * listener that calls setState. If either image is null, it draws an antialiased cross instead:
 * blue in the normal state and red on hover. The button's preferred size comes from the normal
 * image when both images are present, and is 15 by 15 otherwise.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JButton;

import sim.ResourceLoader;

public final class CloseButton extends JButton {
    /**
     * Loaded once per class; the constructor takes the button's size from this image only when
     * both images are non-null.
     */
    private static Image closeImage = ResourceLoader.loadIcon("closebttn.png").getImage();
    private static Image closeHoverImage = ResourceLoader.loadIcon("closebttn2.png").getImage();
    static final int NORMAL = 1;
    static final int HOVER = 2;
    // any other state paints nothing
    int state = 1;
    private int width = 15, height = 15;
    private Color crossColor = new Color(0x2B91F7);
    private BasicStroke crossStroke = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    /**
     * Active maps to state 0, which matches neither paint branch, so nothing is drawn in that
     * state; this method requests no repaint.
     */
    public final void setActive(boolean active) { state = active ? 0 : NORMAL; }

    public CloseButton() {
        setOpaque(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        // Both images are needed before their size is used; otherwise the default 15 by 15 box is
        // kept for the drawn cross.
        if (closeImage != null && closeHoverImage != null) {
            width = closeImage.getWidth(null);
            height = closeImage.getHeight(null);
        }
        setPreferredSize(new Dimension(width, height));
        addMouseListener(new CloseButtonHoverListener(this));
    }

    public final void setState(int s) { state = s; repaint(); }

    @Override public final void paint(Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (closeImage != null && closeHoverImage != null) {
            if (state == NORMAL) {
                g2.drawImage(closeImage, 0, 0, null);
            } else if (state == HOVER) {
                g2.drawImage(closeHoverImage, 0, 0, null);
            }
        } else if (state == NORMAL || state == HOVER) {
            // images missing: draw a cross instead
            g2.setStroke(crossStroke);
            g2.setColor(state == NORMAL ? crossColor : Color.RED);
            // With the default width of 15, offset is (15 - 7) / 2 = 4, so each diagonal runs from
            // 4 to 15 - 4 - 1 = 10, a 7-pixel cross centred in the box.
            final int offset = (width - 7) / 2;
            g2.drawLine(offset, offset, width - offset - 1, height - offset - 1);
            g2.drawLine(width - offset - 1, offset, offset, height - offset - 1);
        }
        // Restores antialiasing to off before the Graphics is handed back to the caller.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
