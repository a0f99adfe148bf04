/*
 * Panel that places a rounded label box, a non-focusable path text field and a find button side by
 * side. It sets their bounds by hand on every paint, from their preferred sizes and the insets
 * read in the constructor. The field gets whatever width the label and button leave, so setLabel
 * measures the label again and recomputes that width.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import sim.Theme;

public final class PathField extends OpaquePanel {

    private FontLabel labelBox;
    private JTextField pathField;
    private FindButton button;
    private Dimension size;
    private Insets insets;

    private Font font = Theme.titleFont;
    private Dimension labelSize;
    private Dimension pathSize;
    private Dimension buttonSize;

    private int padding = 7;

    public PathField(Dimension size, String defaultPath) {
        super(Boolean.valueOf(false), null, size);

        this.size = size;

        // Create components
        this.labelBox = new GradientRoundBox(this, this.font, null, null, 0);
        // The button is 4 pixels wider than the panel is tall, for example 24 by 20 for a height
        // of 20.
        this.button = new FindButton(new Dimension(size.height + 4, size.height));

        this.pathField = new JTextField();
        this.pathField.setFocusable(false);
        this.pathField.setBackground(Color.WHITE);
        this.pathField.setFont(Theme.font);
        this.pathField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        this.setPath(defaultPath);
        // This runs before any label text is set, so the field first takes the width left beside
        // the empty label box.
        this.updateFieldWidth();

        // Add components
        this.add(this.labelBox);
        this.add(this.pathField);
        this.add(this.button);
        this.insets = this.getInsets();
    }

    public final void paint(Graphics g) {
        super.paint(g);

        this.labelSize = this.labelBox.getPreferredSize();
        // From left to right: the label at the left inset, the field right after the label, and
        // the button right after both, all at the top inset.
        this.labelBox.setBounds(0 + this.insets.left, 0 + this.insets.top,
                this.labelSize.width, this.labelSize.height);

        this.pathSize = this.pathField.getPreferredSize();
        this.pathField.setBounds(this.labelSize.width + this.insets.left,
                0 + this.insets.top, this.pathSize.width, this.pathSize.height);

        this.buttonSize = this.button.getPreferredSize();
        this.button.setBounds(this.labelSize.width + this.pathSize.width +
                this.insets.left, 0 + this.insets.top, this.buttonSize.width,
                this.buttonSize.height);
    }


    private void updateFieldWidth() {
        // Example: a width of 300 with a 60-pixel label and a 24-pixel button leaves 216 pixels
        // for the field.
        this.pathField.setPreferredSize(new Dimension(this.size.width -
                this.labelBox.getPreferredSize().width - 
                this.button.getPreferredSize().width, this.size.height));
    }

    public final void setLabel(String label) {
        // A 1 by 1 offscreen image supplies a font render context, so the label can be measured
        // before the panel is shown.
        FontRenderContext fontRenderContext = new BufferedImage(1, 1,
            BufferedImage.TYPE_INT_ARGB_PRE).createGraphics().getFontRenderContext();
        Rectangle2D bounds = font.getStringBounds(label, fontRenderContext);
        // The width is the text width plus padding on both sides, so a 46-pixel string becomes 46
        // + 14 = 60; the height follows the panel's own preferred height.
        this.labelBox.setPreferredSize(new Dimension(
                (int)bounds.getWidth() + (this.padding << 1),
                this.getPreferredSize().height));
        this.labelBox.setText(label);
        this.updateFieldWidth();
    }

    public final FontLabel getLabelBox() {
        return this.labelBox;
    }

    public final void setPath(String string) {
        this.pathField.setText(string);
    }

    public final void addActionListener(ActionListener l) {
        this.button.addActionListener(l);
    }

    /**
     * Only the field and the button change; the label box and the panel's own enabled state stay
     * as they are.
     */
    public final void setEnabled(boolean b) {
        this.pathField.setEnabled(b);
        this.button.setEnabled(b);
    }

    public final JTextField getPathField() {
        return this.pathField;
    }
}
