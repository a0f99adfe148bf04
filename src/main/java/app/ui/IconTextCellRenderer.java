/*
 * List cell renderer that shows each value as the matching entry of labels, with the icon at the
 * same index when icons is set. It reuses one opaque label and recolours it on each call from the
 * list's selection colours or its normal colours.
 */
package app.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class IconTextCellRenderer extends JLabel implements ListCellRenderer {
    private ImageIcon[] icons;
    private String[] labels;

    public IconTextCellRenderer(ImageIcon[] icons, String[] labels) {
        this.icons = icons;
        this.labels = labels;
        this.setOpaque(true);
        // Alignment 2 is SwingConstants.LEFT and 0 is SwingConstants.CENTER.
        this.setHorizontalAlignment(2);
        this.setVerticalAlignment(0);
    }

    public final String[] getLabels() {
        return this.labels;
    }

    public final void setLabels(String[] labels) {
        this.labels = labels;
    }

    public final Component getListCellRendererComponent(JList list, Object value,
                                                        int index, boolean isSelected, boolean cellHasFocus) {
        // Falls back to the last label when the value is not found
        int labelIndex = 0;
        // labels must not be empty, and icons, when set, needs at least as many entries as labels.
        // With labels {A, B, C}, the value B gives index 1, while Z or null gives index 2, the
        // last one.
        for (int i = 0; i < this.labels.length; ++i) {
            labelIndex = i;
            if (this.labels[i].equals(value)) {
                break;
            }
        }
        if (isSelected) {
            this.setBackground(list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
        } else {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
        }
        this.setIcon(this.icons != null ? this.icons[labelIndex] : null);
        this.setText(this.labels[labelIndex]);
        this.setFont(list.getFont());
        return this;
    }
}
