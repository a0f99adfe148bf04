/*
 * Swing label that works as a clickable link, with a hand cursor, an optional underline while
 * hovered and a doWork method that subclasses supply. ClickableLabelMouseListener reads and writes
 * the package-visible hovered, disabled and workOnClick fields directly, and lockOut makes that
 * listener ignore every event.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import sim.Theme;

public abstract class ClickableLabel extends JLabel {

    private boolean showUnderline;
    /**
     * When true, every click event runs doWork; when false, only the click event whose count is
     * exactly 2 runs it.
     */
    boolean workOnClick;
    
    boolean hovered = false;
    boolean disabled = false;
    /**
     * Field initializers run right after super(string), so this listener already exists when the
     * constructor body registers it.
     */
    private MouseListener mouseListener = new ClickableLabelMouseListener(this);

    public ClickableLabel(String string, boolean boolUnderline, boolean doWorkOnClick) {
        this(Theme.font, Color.BLUE, string, boolUnderline, doWorkOnClick);
    }

    private ClickableLabel(Font font, Color textColor, String string, boolean boolUnderline, 
                            boolean doWorkOnClick) {
        super(string);
        this.setForeground(textColor);
        this.setFont(font);

        this.showUnderline = boolUnderline;
        this.repaint();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.workOnClick = doWorkOnClick;
        this.addMouseListener(this.mouseListener);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (this.showUnderline && this.hovered) {
            g.setColor(Color.BLUE);
            g.drawLine(0, 12, this.getWidth(), 12);
        }
    }

    public abstract void doWork();

    public final void lockOut(boolean b) {
        this.disabled = true;
        this.setEnabled(false);
    }
}
