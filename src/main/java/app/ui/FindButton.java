/*
 * Builds a borderless icon button on the gradient button base, showing a find icon that switches
 * to a rollover icon under the pointer.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import sim.ResourceLoader;

public final class FindButton extends GradientButton2 {
    private static ImageIcon normalIcon = null;
    private static ImageIcon rolloverIcon = null;

    public FindButton(Dimension preferredSize) {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setMargin(new Insets(0, 0, 0, 0));
        setIcon(normalIcon);
        setRolloverIcon(rolloverIcon);
        setAlignmentX(Component.CENTER_ALIGNMENT);
        // A negative offset moves the rounded fill 10 pixels left, past the left edge, so that
        // side looks square.
        setEdgeOffset(-10);
        hideEdgeLine(false);
        setPreferredSize(preferredSize);
    }

    static {
        // The static block runs once, before any instance is built, so every instance shares these
        // two icons.
        normalIcon = ResourceLoader.loadIcon("find.png");
        rolloverIcon = ResourceLoader.loadIcon("find.roll2.png");
    }
}
