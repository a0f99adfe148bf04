/*
 * Panel holding a non-focusable text field with a find button to its right, placed by hand on
 * every paint from their preferred sizes and the insets read once in the constructor. The field is
 * as wide as the panel minus the button, and its text comes only from the constructor or setText.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import sim.Theme;

/**
 * Creates a text box with a find button located at the right end.
 */
public final class TextFieldWithButton extends OpaquePanel {

    private JTextField textField;
    private FindButton button;
    private Insets insets;
    private Dimension textSize;
    private Dimension buttonSize;

    public TextFieldWithButton(Dimension size, String string) {
        super(Boolean.valueOf(false), null, size);

        // Create button
        this.button = new FindButton(new Dimension(size.height + 4, size.height));

        // Create path fields
        this.textField = new JTextField();
        this.textField.setFocusable(false);
        this.textField.setBackground(Color.WHITE);
        this.textField.setFont(Theme.font);
        this.textField.setPreferredSize(new Dimension(
                size.width - button.getPreferredSize().width, size.height));
        this.textField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        this.textField.setText(string);

        // Add components
        this.add(this.textField);
        this.add(this.button);
        this.insets = this.getInsets();
    }

    public final void paint(Graphics g) {
        super.paint(g);

        this.textSize = this.textField.getPreferredSize();
        this.textField.setBounds(0 + this.insets.left, 0 + this.insets.top,
                this.textSize.width, this.textSize.height);
        this.buttonSize = this.button.getPreferredSize();

        this.button.setBounds(this.textSize.width + this.insets.left, 0 +
                this.insets.top, this.buttonSize.width, this.buttonSize.height);
    }


    public final void setText(String s) {
        this.textField.setText(s);
    }

    public final void addActionListener(ActionListener l) {
        this.button.addActionListener(l);
    }


    /**
     * Enables or disables only the two children, not the panel itself.
     */
    public final void setEnabled(boolean b) {
        this.textField.setEnabled(b);
        this.button.setEnabled(b);
    }
}
