/*
 * Serves as a file chooser accessory that shows a thumbnail of the chosen file. It listens to the
 * chooser's property changes: a change of directory or of selection clears the cached icon. The
 * icon is rebuilt at once only while the component is showing; otherwise paintComponent rebuilds
 * it the next time it paints.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public final class ImagePreview extends JComponent implements PropertyChangeListener {
    private ImageIcon icon = null;
    private File file = null;

    public ImagePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(200, 100));
        fc.addPropertyChangeListener(this);
    }

    private void updateIcon() {
        if (file == null) {
            icon = null;
            return;
        }
        // Loads the image from the file's path, then scales it to fit the preview area.
        ImageIcon ic = new ImageIcon(file.getPath());
        int w = ic.getIconWidth();
        int h = ic.getIconHeight();
        // Each side is capped on its own, so a 100 by 300 image is squashed to 100 by 143 rather
        // than scaled evenly; a smaller image keeps its size.
        if (w > 190) w = 190;
        if (h > 143) h = 143;
        icon = new ImageIcon(ic.getImage().getScaledInstance(w, h, Image.SCALE_DEFAULT));
    }

    @Override public final void propertyChange(PropertyChangeEvent pce) {
        final String p = pce.getPropertyName();
        boolean ok = false;
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(p)) {
            file = null;
            ok = true;
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(p)) {
            file = (File) pce.getNewValue();
            ok = true;
        }
        if (ok) {
            icon = null;
            // When hidden, the icon stays null and paintComponent rebuilds it on its next paint.
            if (isShowing()) {
                updateIcon();
                repaint();
            }
        }
    }

    @Override protected final void paintComponent(Graphics g) {
        if (icon == null) updateIcon();
        if (icon != null) {
            int x = getWidth() / 2 - icon.getIconWidth() / 2;
            int y = getHeight() / 2 - icon.getIconHeight() / 2;
            // The icon is centred, but a negative y from a tall icon is pinned to 0, and x is kept
            // at least 5 pixels from the left edge.
            if (y < 0) y = 0;
            if (x < 5) x = 5;
            icon.paintIcon(this, g, x, y);
        }
    }
}
