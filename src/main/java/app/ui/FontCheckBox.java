/*
 * Builds a check box that cannot take focus and paints no background, using the theme's default
 * font when the font passed in is null.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JCheckBox;

import sim.Theme;

public final class FontCheckBox extends JCheckBox {
    public FontCheckBox(Font f, boolean selected, boolean enabled) {
        setFont(f == null ? Theme.defaultFont : f);
        setSelected(selected);
        setFocusable(false);
        setOpaque(false);
    }
}
