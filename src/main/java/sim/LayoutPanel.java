package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Rounded translucent plate under a group of main-window controls (stats labels, mode info,
 * layout box, title). The plate fills the panel less the shadow strip on the right and bottom; the
 * outline deltas let a plate reach past an edge, so only its other corners show rounded.
 */
final class LayoutPanel extends JPanel {
	// soft shadow width right and below the plate
	private final int shadow;
	// gradient steps darker towards the bottom of the default colours
	private final int shade;
	private boolean framed;
	private int dx, dy, dw, dh, arcW, arcH;
	private Color topColor, bottomColor;
	private RoundRectangle2D.Float plate;
	private Dimension preparedSize;
	
	/**
	 * @param shadow shadow width in px
	 * @param size preferred size, shadow included
	 * @param framed draws a thin outline around the plate
	 * @param arc corner diameter until setOutline sets another
	 * @param shade 0 gives a flat plate, each step a little darker bottom
	 */
	LayoutPanel(int shadow, Dimension size, LayoutManager layout, boolean framed, int arc, int shade) {
		super(layout);
		this.setOpaque(false);
		this.setPreferredSize(size);
		this.shadow = shadow;
		this.framed = framed;
		this.arcW = this.arcH = arc;
		this.shade = shade;
		this.topColor = new Color(255, 255, 255, 150);
		int c = Math.max(0, 255 - shade * 12);
		this.bottomColor = new Color(c, c, c, 150);
	}
	
	/** Empty space around the content, in the order top, left, bottom, right. */
	final void setPadding(int top, int left, int bottom, int right) {
		this.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}
	
	/**
	 * Moves and grows the plate by the given deltas and sets its corner arcs. A negative y with the
	 * same height added hides the top corners above the panel.
	 */
	final void setOutline(int dx, int dy, int dw, int dh, int arcW, int arcH) {
		this.dx = dx;
		this.dy = dy;
		this.dw = dw;
		this.dh = dh;
		this.arcW = arcW;
		this.arcH = arcH;
		this.preparedSize = null;
		this.repaint();
	}
	
	final void addItem(Component c) {
		this.add(c);
	}
	
	/** Computes the plate shape for the current size (the preferred size before the first layout). */
	final void prepare() {
		Dimension d = this.getWidth() > 0 ? this.getSize() : this.getPreferredSize();
		this.plate = new RoundRectangle2D.Float(dx, dy, d.width - 1 - shadow + dw, d.height - 1 - shadow + dh,
				arcW, arcH);
		this.preparedSize = d;
	}
	
	final void setFramed(boolean framed) {
		this.framed = framed;
		this.repaint();
	}
	
	/** Gradient colours of the plate, top and bottom; their alpha sets the translucency. */
	final void setColors(Color top, Color bottom) {
		this.topColor = top;
		this.bottomColor = bottom;
		this.repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (this.preparedSize == null || !this.preparedSize.equals(this.getSize()))
			this.prepare();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// shadow: copies of the plate shifted right and down, darker towards the plate, kept off
		// the plate itself so its translucency stays even
		Area outside = new Area(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
		outside.subtract(new Area(plate));
		g2.clip(outside);
		for (int i = shadow; i > 0; i--) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f * (shadow - i + 1)));
			g2.setColor(Color.BLACK);
			g2.fill(new RoundRectangle2D.Float(plate.x + i, plate.y + i, plate.width, plate.height, arcW + i, arcH + i));
		}
		g2.setComposite(AlphaComposite.SrcOver);
		g2.setClip(g.getClip());
		
		g2.setPaint(new GradientPaint(0, 0, topColor, 0, plate.y + plate.height, bottomColor));
		g2.fill(plate);
		if (framed) {
			g2.setColor(new Color(0, 0, 0, 70));
			g2.draw(plate);
		}
		g2.dispose();
	}
}
