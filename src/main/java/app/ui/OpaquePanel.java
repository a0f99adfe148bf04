/*
 * JPanel whose constructors set opacity, layout manager, preferred size and border in one call. A
 * null Boolean, size or border leaves that property at the JPanel default. The layout is always
 * applied, so passing null there removes the default FlowLayout.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class OpaquePanel extends JPanel
{
    public OpaquePanel(final Boolean b, final LayoutManager layout, final Dimension preferredSize, final Border border) {
        if (b != null) {
            this.setOpaque((boolean)b);
        }
        this.setLayout(layout);
        if (preferredSize != null) {
            this.setPreferredSize(preferredSize);
        }
        if (border != null) {
            this.setBorder(border);
        }
    }
    
    public OpaquePanel(final Boolean b, final LayoutManager layout, final Dimension preferredSize) {
        if (b != null) {
            this.setOpaque((boolean)b);
        }
        this.setLayout(layout);
        if (preferredSize != null) {
            this.setPreferredSize(preferredSize);
        }
    }
    
    public OpaquePanel(final Boolean b, final LayoutManager layout) {
        if (b != null) {
            this.setOpaque((boolean)b);
        }
        this.setLayout(layout);
    }
}
