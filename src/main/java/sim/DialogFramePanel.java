package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Content panel of a FramelessDialog: it draws the dialog's frame. The frame ring runs in a
 * vertical gradient from the light to the dark colour, the inside is filled with the background
 * colour. Translucent, the frame has rounded corners and a soft shadow in the outer margin;
 * otherwise it is a plain rectangle filling the panel.
 */
public class DialogFramePanel extends JPanel {
	
	private static Boolean translucencySupported;
	
	private final boolean translucent;
	private final Color background, lightColor, darkColor;
	
	private int frameInset;
	private int frameRadius;
	private int frameShadow;
	private int frameMargin;
	// width of the gradient ring inside the frame inset
	private static final int RING = 4;
	
	public DialogFramePanel(boolean translucent, Color background, Color lightColor, Color darkColor) {
		// translucency is used only when the screen can show it
		this.translucent = translucent && isRoundedEnabled();
		this.background = background;
		this.lightColor = lightColor;
		this.darkColor = darkColor;
		this.frameInset = RING + 4;
		this.frameRadius = this.translucent ? 14 : 0;
		this.frameShadow = this.translucent ? 6 : 0;
		this.frameMargin = this.frameShadow;
		this.setOpaque(!this.translucent);
		this.updateBorder();
	}
	
	/**
	 * True when the default screen shows per-pixel translucent windows, so frames and buttons may
	 * have rounded corners.
	 */
	public static synchronized boolean isRoundedEnabled() {
		if (translucencySupported == null) {
			boolean supported = false;
			try {
				if (!GraphicsEnvironment.isHeadless()) {
					supported = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
						.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
				}
			} catch (Exception e) {
				MainWindow.logError(e);
			}
			translucencySupported = supported;
		}
		return translucencySupported;
	}
	
	public final boolean isTranslucent() {
		return translucent;
	}
	
	private void updateBorder() {
		final int n = frameMargin + frameInset;
		this.setBorder(BorderFactory.createEmptyBorder(n, n, n, n));
	}
	
	/** Space from the panel edge to the content: the shadow margin plus the frame inset. */
	public final Insets getFrameInsets() {
		final int n = frameMargin + frameInset;
		return new Insets(n, n, n, n);
	}
	
	public final void setFrameInset(int inset) {
		this.frameInset = inset;
		this.updateBorder();
		this.repaint();
	}
	
	public final void setFrameRadius(int radius) {
		this.frameRadius = radius;
		this.repaint();
	}
	
	public final int getFrameInset() {
		return frameInset;
	}
	
	public final int getFrameRadius() {
		return frameRadius;
	}
	
	public final int getFrameShadow() {
		return frameShadow;
	}
	
	public final int getFrameMargin() {
		return frameMargin;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final int m = frameMargin;
		final int w = getWidth() - 2 * m;
		final int h = getHeight() - 2 * m;
		
		// shadow: rings of growing opacity towards the frame
		for (int i = 0; i < frameShadow; i++) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.04f * (i + 1)));
			g2.setColor(Color.BLACK);
			g2.fillRoundRect(i, i + 1, getWidth() - 2 * i, getHeight() - 2 * i, frameRadius + frameShadow - i,
				frameRadius + frameShadow - i);
		}
		g2.setComposite(AlphaComposite.SrcOver);
		
		g2.setPaint(new GradientPaint(0, m, lightColor, 0, m + h, darkColor));
		g2.fillRoundRect(m, m, w, h, frameRadius, frameRadius);
		
		g2.setColor(background);
		final int r = Math.max(0, frameRadius - RING);
		g2.fillRoundRect(m + RING, m + RING, w - 2 * RING, h - 2 * RING, r, r);
		
		g2.setColor(new Color(0, 0, 0, 90));
		g2.drawRoundRect(m, m, w - 1, h - 1, frameRadius, frameRadius);
		g2.dispose();
	}
}
