/*
 * A label whose constructors chain down to the font-only one. Each applies only the arguments that
 * are non-null, and the theme's default font stands in for a null font.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JLabel;

import sim.Theme;

public class FontLabel extends JLabel {
    public FontLabel(Font f, Color c, String text, Integer align, String unused, Cursor cursor) {
        this(f, c, null);
        if (align != null) setHorizontalAlignment(align);
        if (cursor != null) setCursor(cursor);
    }

    public FontLabel(Font f, Color c, String text, Integer align) {
        this(f, c, text);
        if (align != null) setHorizontalAlignment(align);
    }

    public FontLabel(Font f, Color c, String text) {
        this(f);
        if (c != null) setForeground(c);
        if (text != null) setText(text);
    }

    public FontLabel(Font f) {
        setFont(f == null ? Theme.defaultFont : f);
    }
}
