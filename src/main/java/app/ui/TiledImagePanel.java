package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Creates a panel that can have an image displayed in it, either stretched to
 * fit the panel or tiled.
 */
public final class TiledImagePanel extends JPanel {
    private Image image = null;
    private Color color = null;
    /**
     * 0 stretches the image over the whole panel; any other value tiles it at its own size.
     */
    private int fillMode = 0;
    private boolean smooth = true;
    /**
     * Must be true for the image to be drawn in either mode; when false only the background colour
     * shows.
     */
    private boolean showImage = false;

    private int panelWidth;
    private int panelHeight = 10;
    private Paint paint = null;

    // Creates a panel with a background color and an optional image
    public TiledImagePanel(Color color, Image image, int fillMode, boolean doSmoothStretch,
                            boolean showImage) {
        this.color = color;
        this.image = image;
        this.fillMode = fillMode;
        // The texture depends only on the image, so building it before the two flags are set is
        // fine.
        this.paint = this.createTexturePaint();
        this.smooth = doSmoothStretch;
        this.showImage = showImage;

        this.repaint();
    }

    private TexturePaint createTexturePaint() {
        if (this.image != null) {
            // The image must already be loaded; an unloaded one reports -1 and the buffer cannot
            // be created.
            int image_width = this.image.getWidth(null);
            int image_height = this.image.getHeight(null);

            // Convert the image to a buffer
            BufferedImage bi = new BufferedImage(image_width, image_height,
                    BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D big = bi.createGraphics();
            big.drawImage(this.image, 0, 0, null);
            big.dispose();

            // Tile the buffered image at its own size
            return new TexturePaint(bi,
                    new Rectangle(0, 0, image_width, image_height));
        } else {
            return null;
        }
    }

    /**
     * Paints the background itself instead of through paintComponent, then paints the children
     * directly; no border is painted.
     */
    public final void paint(Graphics g) {
        // Calculate space we got to work with
        this.panelWidth = this.getWidth();
        this.panelHeight = this.getHeight();

        // Fill base layer
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(this.color);
        g2.fillRect(0, 0, this.panelWidth, this.panelHeight);

        // Paint the image
        if (this.showImage && this.image != null) {

            // Check fill mode
            if (this.fillMode == 0) {
                // The quality hint is set only around the stretch and reset afterwards, so the
                // children draw with the default hint.
                if (this.smooth) {
                    g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
                }
                g2.drawImage(this.image, 0, 0, this.panelWidth,
                        this.panelHeight, null);
                if (this.smooth) {
                    g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_DEFAULT);
                }
            } else {
                // The cached texture is reused on every paint and rebuilt only by the setters that
                // change image or mode.
                g2.setPaint(this.paint);
                g2.fillRect(0, 0, this.getWidth(), this.getHeight());
            }
        }
        super.paintChildren(g2);
    }

    public final void setColor(Color c) {
        this.color = c;
        this.repaint();
    }

    public final void setImage(Image i) {
        this.image = i;
        this.paint = this.createTexturePaint();
        this.repaint();
    }

    public final void setFillMode(int i) {
        this.fillMode = i;
        this.paint = this.createTexturePaint();
        this.repaint();
    }

    public final void setSmooth(boolean b) {
        this.smooth = b;
        this.repaint();
    }

    public final void setShowImage(boolean b) {
        this.showImage = b;
        this.repaint();
    }

    /**
     * Sets everything at once, with one texture rebuild and one repaint.
     */
    public final void setAppearance(Color c, Image i, int mode, boolean smoothed,
                                    boolean showImage) {
        this.color = c;
        this.image = i;
        this.fillMode = mode;
        this.paint = this.createTexturePaint();
        this.smooth = smoothed;
        this.showImage = showImage;
        this.repaint();
    }
}
