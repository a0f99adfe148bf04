package sim;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;

final class SplashDialog extends JDialog {
	/**
	 * Red 255, green 133, blue 51, used for the unfilled track.
	 */
	private Color accentColor = new Color(255, 51 + 82, 51);
	private Image image = null;
	private BufferedImage backgroundImage;
	private BufferedImage frameBuffer;
	private int progress = 0;
	private int progressWidth = 0;
	private int barY = 0;
	private int pad = 4;
	private BasicStroke thinStroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
	private BasicStroke thickStroke = new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);

	public SplashDialog(MainWindow win, Frame owner, Image img) {
		super(owner);

		// The main window gets this reference before the dialog is shown.
		win.splash = this;

		this.image = img;

		this.setResizable(false);
		this.setUndecorated(true);
		this.setAlwaysOnTop(true);

		this.setSize(this.image.getWidth(null), this.image.getHeight(null));

		this.backgroundImage = new BufferedImage(this.image.getWidth(null), this.image.getHeight(null),
		        BufferedImage.TYPE_INT_RGB);

		final Graphics2D g = this.backgroundImage.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		if(this.image == null) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		} else {
			g.drawImage(this.image, 0, 0, this.getWidth(), this.getHeight(), null);
		}

		g.setFont(Theme.defaultFont);
		g.setColor(Color.GRAY);
		// Each line is centred: x is half of the width left after the text. The baselines sit 21
		// and 7 pixels above the bottom edge.
		g.drawString(MainWindow.copyright, (this.getWidth() -
		        (int)g.getFont().getStringBounds(MainWindow.copyright, g.getFontRenderContext()).getWidth()) / 2,
		        this.getHeight() - 21);
		g.drawString("All Rights Reserved.", (this.getWidth() -
		        (int)g.getFont().getStringBounds("All Rights Reserved.", g.getFontRenderContext()).getWidth()) / 2,
		        this.getHeight() - 7);

		g.setColor(Color.WHITE);
		g.setFont(Theme.titleFont);
		g.drawString("mySimula 2012.09.19", 7, 27);

		g.setFont(Theme.smallFont);
		g.drawString(MainWindow.getSuffix(), 17, 44);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.dispose();

		// A premultiplied alpha buffer lets renderBuffer clear it to full transparency before each
		// frame.
		this.frameBuffer = new BufferedImage(this.image.getWidth(null), this.image.getHeight(null),
		        BufferedImage.TYPE_INT_ARGB_PRE);

		this.renderBuffer(this.frameBuffer.createGraphics());

		Dimension t = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is centred horizontally. Vertically, its centre sits at the screen height
		// divided by 2.5, above the middle: 432 on a 1080-pixel screen.
		this.setLocation(t.width / 2 - this.getWidth() / 2, (int)(t.height / 2.5) - this.getHeight() / 2);
		this.setModal(false);
		this.validate();
		this.setVisible(true);
	}

	/**
	 * Progress 0 maps to the start of the track and 100 to its end.
	 */
	public final void setProgress(int v) {
		this.progress = v;
		this.repaint();
	}

	public final void paint(Graphics g) {
		this.renderBuffer(this.frameBuffer.createGraphics());
		g.drawImage(this.frameBuffer, 0, 0, null);
	}

	private void renderBuffer(Graphics2D g) {
		// Clear empties the buffer, and Src then makes the background copy replace pixels
		// outright.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, this.image.getWidth(null), this.image.getHeight(null));
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.drawImage(this.backgroundImage, 0, 0, null);

		// The fill ends where the track does at 100. Multiplying before dividing keeps integer
		// precision: width 408, pad 4, progress 50 gives 4 + 399 * 50 / 100 = 203.
		this.progressWidth = this.pad + (this.getWidth() - (this.pad << 1) - 1) * this.progress / 100;

		// Keeps a negative progress from drawing the fill left of the track.
		if(this.progressWidth < this.pad) {
			this.progressWidth = this.pad;
		}
		
		this.barY = this.getHeight() - 38;

		g.setStroke(this.thinStroke);
		g.setColor(this.accentColor);
		g.draw(new Line2D.Float(this.pad, barY, this.getWidth() - this.pad - 1, barY));
		g.setColor(Color.WHITE);
		g.draw(new Line2D.Float(this.pad, barY, this.progressWidth, barY));
		// A 6-pixel round-capped stroke at 33% opacity over the 1-pixel fill gives a soft glow.
		g.setStroke(this.thickStroke);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.33f));
		g.draw(new Line2D.Float(this.pad, barY, this.progressWidth, barY));

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.dispose();
	}

	public final void finishSplash() {
		this.setProgress(100);

		try {
			// Holds the full line on screen for a second, blocking the calling thread.
			Thread.sleep(1000l);
		} catch(InterruptedException e) {
			MainWindow.logError(e);
		}

		this.dispose();
		MainWindow.instance.setAlwaysOnTop(MainWindow.settings.getBoolean("alwaysOnTop"));
	}
}
