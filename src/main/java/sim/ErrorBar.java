package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import app.ui.OpaquePanel;

/**
 * Strip over the text area telling which thumb should press the coming space: a small space bar
 * in the middle with its left (state 0) or right (state 1) half lit in the space key colour. State
 * -1 leaves the strip empty.
 */
final class ErrorBar extends OpaquePanel {
	private static final int BAR_WIDTH = 240;
	private int state = -1;
	
	/** A null size gives a strip as wide as the screen less 21 px, 12 px high. */
	ErrorBar(Boolean opaque, LayoutManager layout, Dimension preferredSize) {
		super(opaque, layout, preferredSize != null ? preferredSize
				: new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width - 21, 12));
	}
	
	final void setState(int state) {
		if (this.state != state) {
			this.state = state;
			this.repaint();
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (state != 0 && state != 1)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The strip may be wider than its parent and centred in it, so the bar goes in its middle.
		int x = this.getWidth() / 2 - BAR_WIDTH / 2;
		int h = this.getHeight() - 3;
		g2.setColor(MainWindow.settings.getColor("colorKeySpace"));
		g2.fillRoundRect(state == 0 ? x : x + BAR_WIDTH / 2, 1, BAR_WIDTH / 2, h, h, h);
		g2.setColor(Color.GRAY);
		g2.drawRoundRect(x, 1, BAR_WIDTH, h, h, h);
		g2.drawLine(x + BAR_WIDTH / 2, 1, x + BAR_WIDTH / 2, 1 + h);
		g2.dispose();
	}
}
