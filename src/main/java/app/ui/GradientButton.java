/*
 * Borderless, non-focusable button that paints its own face: a vertical gradient from baseColor to
 * fillColor, a centred copy of the icon and a one-pixel border. GradientButtonHoverListener swaps
 * borderColor and fillColor on hover, setEnabled(false) restores the resting colours, and paint
 * only reads these package-visible fields.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class GradientButton extends JButton {

    private BufferedImage image = null;
    
    Color borderColor = Color.WHITE;
    Color baseColor = Color.WHITE;
    
    Color fillColor = this.baseColor;
    Color hoverColor = new Color(0xDEE7EF);

    public GradientButton(Spinner spinner, Dimension size, ImageIcon icon) {
        // Set up button
        this.setFocusable(false);
        this.setOpaque(false);
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        
        // Center icon
        this.setHorizontalAlignment(SwingConstants.CENTER);

        // Add border
        this.borderColor = spinner.hoverColor;
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.addMouseListener(new GradientButtonHoverListener(this));

        // Set up size
        this.setPreferredSize(size);
        
        // Set up icon
        Image img = icon.getImage();
        
        // The icon's image must report a positive width and height here, or the BufferedImage
        // constructor throws; the copy is drawn once and reused on every paint.
        this.image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
        
        Graphics big = this.image.getGraphics();
        big.drawImage(img, 0, 0, null);
    }

    public final void setEnabled(boolean b) {
        super.setEnabled(b);
        if (!b) {
            // Disabling drops any hover highlight, because the hover listener only applies the
            // highlight while the button is enabled.
            this.borderColor = Spinner.hoverColor;
            this.fillColor = this.baseColor;
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;

        // Paint gradient
        int w = this.getWidth();
        int h = this.getHeight();

        GradientPaint gp = new GradientPaint((float)0, (float)0, this.baseColor,
                (float)0, this.getHeight(), this.fillColor);

        g2.setPaint(gp);
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Centring example: a 24 by 20 button with a 16 by 16 image draws the image at (4, 2).
        g2.drawImage(this.image, (w - this.image.getWidth(null))/2,
               (h - this.image.getHeight(null))/2, null);

        // Paint border
        g2.setColor(this.borderColor);
        // Subtracting one from the width and height keeps the right and bottom edges of the
        // outline inside the component.
        g2.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
    }
}
