/*
 * Label styled as a hyperlink, with a hand cursor, an underline at a fixed 12-pixel offset while
 * the pointer is over it, and an abstract doWork that LinkLabelMouseListener calls on clicks.
 * Unlike ClickableLabel, it has no disabled state and no choice between single and double clicks.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import sim.Theme;

public abstract class LinkLabel extends JLabel {

    boolean hovered = false;
    private MouseListener mouseListener = new LinkLabelMouseListener(this);

    public LinkLabel(String string) {
        this(Theme.font, Color.BLUE, string);
    }

    private LinkLabel(Font font, Color textColor, String string) {
        super(string);
        this.setFont(font);
        this.setForeground(textColor);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.addMouseListener(this.mouseListener);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (this.hovered) {
            g.setColor(Color.BLUE);
            g.drawLine(0, 12, this.getWidth(), 12);
        }
    }

    public abstract void doWork();
}
