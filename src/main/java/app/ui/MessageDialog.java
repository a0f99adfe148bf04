/*
 * Frameless, always-on-top message box with an icon on the left and an HTML message label in the
 * centre. An optional extra panel sits under the label, and a button panel supplied by the caller
 * runs along the bottom. The constructor assembles this layout once. setMessage later changes only
 * the label text and resizes the window to fit it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import sim.FramelessDialog;
import sim.Theme;

public final class MessageDialog extends FramelessDialog
{
    private FontLabel messageLabel;
    private String message;
    
    public MessageDialog(final Window window, final boolean modal, final boolean b, final Color background, final Color lightColor, final Color darkColor, final ImageIcon imageIcon, final OpaquePanel extraPanel, final OpaquePanel buttonPanel) {
        super((window != null) ? window : MessageDialogs.rootWindow(), true, true, true, true, background, lightColor, darkColor);
        this.message = "";
        this.setAlwaysOnTop(true);
        final OpaquePanel textPanel = new OpaquePanel(false, new BorderLayout(3, 12));
        this.messageLabel = new FontLabel(Theme.messageFont, Color.BLACK, null);
        textPanel.setBackground(Color.pink);
        textPanel.add(this.messageLabel, "Center");
        if (extraPanel != null) {
            textPanel.add(extraPanel, "South");
        }
        final OpaquePanel mainPanel = new OpaquePanel(false, new BorderLayout(20, 20));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 7, 0, 21));
        // buttonPanel must not be null; only extraPanel is optional.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 14, 0, 0));
        mainPanel.setBackground(Color.blue);
        final FontLabel iconLabel = new FontLabel(Theme.messageFont, Color.BLACK, null);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setIcon(imageIcon);
        iconLabel.setVerticalTextPosition(SwingConstants.TOP);
        mainPanel.add(iconLabel, "West");
        mainPanel.add(textPanel, "Center");
        mainPanel.add(buttonPanel, "South");
        this.addDraggableComponent(mainPanel);
    }
    
    /**
     * value is the maximum label width in pixels before wrapping, 300 when null. A null or
     * unchanged message returns early, touching neither the label nor the size.
     */
    public final void setMessage(final String message, Integer value) {
        if (this.message.equals(message) || message == null) {
            return;
        }
        if (value == null) {
            value = 300;
        }
        this.message = message;
        // Set first as plain "<html>" so the preferred width measured next is the unwrapped
        // single-line width; the message itself is read as HTML.
        this.messageLabel.setText("<html>" + this.message);
        // wrap the text in a fixed-width block when it is wider than the allowed width
        if (this.messageLabel.getPreferredSize().width > value) {
            // Example: with value 300 and an unwrapped width of 450, the div fixes the width at
            // 300 px and the label wraps onto more lines. A message 200 wide keeps the plain form.
            this.messageLabel.setText("<html><div style='width:" + value + "px;'>" + this.message);
        }
        // Size follows the new label, so the dialog grows or shrinks with each message.
        this.setSize(new Dimension(this.getContentPreferredSize().width, this.getContentPreferredSize().height));
    }
}
