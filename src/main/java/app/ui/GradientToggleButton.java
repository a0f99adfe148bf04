/*
 * Toggle button that draws its own rounded gradient face instead of the look-and-feel background.
 * ToggleMouseListener and ToggleChangeListener write currentTopColor and currentBottomColor as the
 * button is hovered, pressed or toggled, and paint reads them but forces selectedColor for both
 * while the button is selected. The corner radius is recomputed from the height on every paint
 * unless radiusOverride holds a value other than -1.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JToggleButton;

import sim.Theme;

public final class GradientToggleButton extends JToggleButton {

    private int radius = 6;
    private int radiusOverride = -1;
    private int mode = 0;

    Color normalColor = Theme.topColor;
    Color shadeColor = Theme.bottomColor;
    Color selectedColor = Theme.selectedColor;

    Color currentTopColor;
    Color currentBottomColor;

    private static AlphaComposite overlayComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
    private boolean drawOutline = true;

    private int pressCount = 0;
    private int hoverCount = 0;
    

    public GradientToggleButton() {
        this(null, null, false);
    }

    public GradientToggleButton(String string) {
        this(string, null, false);
    }

    public GradientToggleButton(String string, boolean bln) {
        this(string, null, bln);
    }

    /**
     * All the other constructors chain here, and the text and icon may be null.
     */
    public GradientToggleButton(String string, Icon ei, boolean bln) {
        super(string, ei, bln);
        this.setFocusable(false);
        this.setFont(Theme.font);
        this.setOpaque(false);
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);

        this.currentTopColor = this.normalColor;
        this.currentBottomColor = this.shadeColor;
        this.addMouseListener(new ToggleMouseListener(this));
        this.addChangeListener(new ToggleChangeListener(this));
    }

    public final void paint(Graphics g) {
        super.paint(g);
        
        // Determine border radius
        int radii = Math.round(this.getHeight() / 5.0f);
        // The radius is a fifth of the height, clamped to 6 through 12: a height of 40 gives 8, a
        // height of 20 gives 4 and is raised to 6, and a height of 80 gives 16 and is capped at
        // 12.
        if (this.radiusOverride != -1) {
            this.radius = this.radiusOverride;
        } else if (radii < 6) {
            this.radius = 6;
        } else if (radii > 12) {
            this.radius = 12;
        } else {
            this.radius = radii;
        }

        // Figure out proper coloring if this is a toggle on/off button
        if (this.isSelected()) {
            this.currentTopColor = this.selectedColor;
            this.currentBottomColor = this.selectedColor;
        }

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Fill gradient
        GradientPaint gp = new GradientPaint((float)0, (float)0,
                this.currentTopColor, (float)0, this.getHeight(),
                this.currentBottomColor, true);
        g2.setPaint(gp);

        int x = 0;
        int y = 0;
        int width = this.getWidth() - 1;
        int height = this.getHeight() - 1;
        g2.fillRoundRect(x, y, width, height, radius, radius);

        // Draw semitransparent outline
        g2.setColor(Color.BLACK);
        // The outline is black at half alpha, and the composite then goes back to full opacity so
        // later drawing on this Graphics is not faded.
        g2.setComposite(this.overlayComposite);
        g2.drawRoundRect(x, y, width, height, radius, radius);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // super.paint drew the text and icon before the fill covered them, so they are drawn again
        // here on top of the face.
        super.paintComponent(g);
    }
}
