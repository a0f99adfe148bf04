/*
 * Clickable minimap of a JEditorPane placed beside its scroll pane. refresh renders the editor's
 * root view into a full-size image and scales it down to a thumbnail thumbWidth pixels wide.
 * paintComponent draws that thumbnail, frames the viewport's current rectangle at the same scale
 * and shades everything outside the frame. The press, drag and wheel listeners share the
 * package-visible fields. They scroll the editor from mouse positions, using viewBounds from the
 * last paint and dragOrigin from the last event, then repaint or refresh.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.View;

public final class Overview extends JPanel
{
    private BufferedImage buffer;
    private BufferedImage thumbnail;
    private BufferedImage thumbnailFrame;
    /**
     * Thumbnail width in pixels; the panel is 4 wider, leaving a 2-pixel margin on each side.
     */
    int thumbWidth;
    private BasicStroke frameStroke;
    JEditorPane editorPane;
    JScrollPane scrollPane;
    /**
     * Screen position of the last press or drag event, the base for the next drag delta.
     */
    Point dragOrigin;
    Overview self;
    /**
     * Viewport rectangle in thumbnail coordinates; rewritten on every paint and used by the press
     * listener for hit testing.
     */
    Rectangle viewBounds;
    /**
     * Bilinear interpolation hint applied when the full-size buffer is scaled down.
     */
    private Map renderingHints;
    private final Color shadeColor;
    
    public Overview(final JEditorPane editorPane, final JScrollPane scrollPane, final int n) {
        this.buffer = null;
        this.thumbnail = null;
        this.thumbnailFrame = null;
        this.thumbWidth = 70;
        this.frameStroke = new BasicStroke(2.0f, 0, 0);
        this.dragOrigin = new Point(0, 0);
        this.self = null;
        this.viewBounds = new Rectangle(0, 0, 0, 0);
        this.shadeColor = new Color(0.0f, 0.0f, 0.0f, 0.15f);
        this.self = this;
        this.thumbWidth = 70;
        this.setPreferredSize(new Dimension(this.thumbWidth + 4, 300));
        this.editorPane = editorPane;
        this.scrollPane = scrollPane;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.setBackground(Color.WHITE);
        (this.renderingHints = new HashMap()).put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        this.addMouseListener(new OverviewPressListener(this));
        this.addMouseMotionListener(new OverviewDragListener(this));
        this.addMouseWheelListener(new OverviewWheelListener(this));
    }
    
    @Override
    public final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        final Graphics2D graphics2D = (Graphics2D)graphics.create();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final int width = this.editorPane.getWidth();
        final int height = this.editorPane.getHeight();
        // Example: an editor 700 wide and 3000 tall gives scale 0.1 and a thumbnail 70 by 300. A
        // viewport at y 1000 and 400 tall then maps to a frame at y 100 that is 42 high.
        final double scale = (double)this.thumbWidth / this.editorPane.getWidth();
        final Rectangle viewRect = this.scrollPane.getViewport().getViewRect();
        final int thumbHeight = (int)Math.round(this.thumbWidth / (width / (double)height));
        graphics2D.drawImage(this.thumbnail, 2, 2, this.thumbWidth, thumbHeight, null);
        graphics2D.setColor(new Color(14013909));
        graphics2D.setStroke(this.frameStroke);
        graphics2D.setColor(Color.DARK_GRAY);
        // visible part of the editor, scaled down to the thumbnail
        this.viewBounds.setBounds((int)Math.round(viewRect.x * scale), (int)Math.round(viewRect.y * scale), (int)Math.round(viewRect.width * scale) + 2, (int)Math.round(viewRect.height * scale) + 2);
        graphics2D.drawRect(this.viewBounds.x + 1, this.viewBounds.y + 1, this.viewBounds.width, this.viewBounds.height);
        // Before the first refresh there is no overlay image, so only the frame is drawn.
        if (this.thumbnailFrame == null) {
            graphics2D.dispose();
            return;
        }
        // shade everything except the visible part
        final Graphics2D shadeGraphics = this.thumbnailFrame.createGraphics();
        shadeGraphics.setComposite(AlphaComposite.Clear);
        shadeGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        shadeGraphics.setComposite(AlphaComposite.Src);
        shadeGraphics.setColor(this.shadeColor);
        shadeGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        shadeGraphics.setComposite(AlphaComposite.Clear);
        shadeGraphics.fillRect(this.viewBounds.x + 2, this.viewBounds.y + 2, this.viewBounds.width - 2, this.viewBounds.height - 2);
        shadeGraphics.setComposite(AlphaComposite.Src);
        graphics2D.drawImage(this.thumbnailFrame, 0, 0, null);
        shadeGraphics.dispose();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics2D.dispose();
    }
    
    /**
     * Needs the editor to have positive width and height, because BufferedImage rejects zero sizes
     * with IllegalArgumentException. The press and wheel listeners call it after scrolling.
     */
    public final void refresh() {
        final int width = this.editorPane.getWidth();
        final int height = this.editorPane.getHeight();
        this.buffer = new BufferedImage(width, height, 3);
        final Graphics2D graphics = this.buffer.createGraphics();
        final View rootView = this.editorPane.getUI().getRootView(this.editorPane);
        final Rectangle rectangle = new Rectangle(0, 0, width, height);
        graphics.setClip(0, 0, width, height);
        // A page still loads on another thread while the window opens: paint under its read lock.
        ((AbstractDocument)this.editorPane.getDocument()).readLock();
        // Unlocking in finally means an exception from painting cannot leave the read lock held
        // and block writers.
        try { rootView.paint(graphics, rectangle); } finally { ((AbstractDocument)this.editorPane.getDocument()).readUnlock(); }
        final int thumbHeight = (int)Math.round(this.thumbWidth / (width / (double)height));
        this.thumbnail = new BufferedImage(this.thumbWidth, thumbHeight, BufferedImage.TYPE_INT_ARGB_PRE);
        // The overlay is 4 pixels larger than the thumbnail in each direction, matching the
        // 2-pixel offset at which the thumbnail is drawn.
        this.thumbnailFrame = new BufferedImage(this.thumbWidth + 4, thumbHeight + 4, BufferedImage.TYPE_INT_ARGB_PRE);
        final Graphics2D thumbGraphics = this.thumbnail.createGraphics();
        thumbGraphics.addRenderingHints(this.renderingHints);
        thumbGraphics.drawImage(this.buffer, 0, 0, this.thumbWidth, thumbHeight, null);
        thumbGraphics.dispose();
        graphics.dispose();
        this.repaint();
    }
}
