package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import sim.FramelessDialog;
import sim.Theme;

/**
 * Frameless, always-on-top message dialog: icon on the west, text in the centre, optional panel
 * below the text, button panel at the bottom.
 */
public final class MessageDialog extends FramelessDialog
{
    private FontLabel messageLabel;
    private String title;
    
    public MessageDialog(final Window window, final boolean modal, final boolean b, final Color color, final Color color2, final Color color3, final ImageIcon imageIcon, final OpaquePanel opaquePanel, final OpaquePanel opaquePanel2) {
        // A null window falls back to MessageDialogs.rootWindow() as the owner.
        super((window != null) ? window : MessageDialogs.rootWindow(), true, true, true, true, color, color2, color3);
        this.title = "";
        this.setAlwaysOnTop(true);
        final OpaquePanel opaquePanel3 = new OpaquePanel((Boolean)false, new BorderLayout(3, 12));
        this.messageLabel = new FontLabel(Theme.messageFont, Color.BLACK, null);
        opaquePanel3.setBackground(Color.pink);
        opaquePanel3.add(this.messageLabel, "Center");
        if (opaquePanel != null) {
            opaquePanel3.add(opaquePanel, "South");
        }
        final OpaquePanel opaquePanel4 = new OpaquePanel((Boolean)false, new BorderLayout(20, 20));
        opaquePanel4.setBorder(BorderFactory.createEmptyBorder(12, 7, 0, 21));
        // opaquePanel2 must not be null; only opaquePanel is optional.
        opaquePanel2.setBorder(BorderFactory.createEmptyBorder(0, 14, 0, 0));
        opaquePanel4.setBackground(Color.blue);
        final FontLabel fontLabel = new FontLabel(Theme.messageFont, Color.BLACK, null);
        fontLabel.setVerticalAlignment(1);
        fontLabel.setIcon(imageIcon);
        fontLabel.setVerticalTextPosition(1);
        opaquePanel4.add(fontLabel, "West");
        opaquePanel4.add(opaquePanel3, "Center");
        opaquePanel4.add(opaquePanel2, "South");
        this.addDraggableComponent(opaquePanel4);
    }
    
    public final void setMessage(final String title, Integer value) {
        // The same text as now, or null, returns early, so the dialog is not resized again.
        if (this.title.equals(title) || title == null) {
            return;
        }
        if (value == null) {
            value = 300;
        }
        this.title = title;
        this.messageLabel.setText("<html>" + this.title);
        // wrap the text in a fixed-width block when it is wider than the allowed width
        if (this.messageLabel.getPreferredSize().width > value) {
            // Example: with the default 300, a message 450 px wide on one line is rewrapped in a
            // 300 px div and grows taller instead.
            this.messageLabel.setText("<html><div style='width:" + value + "px;'>" + this.title);
        }
        this.setSize(new Dimension(this.getContentPreferredSize().width, this.getContentPreferredSize().height));
    }
}
