package sim;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Draws the dialog's logo image at the top left corner, at the image's own size.
 */
final class AboutLogoLabel extends JLabel {
	private AboutDialog dialog;

	AboutLogoLabel(final AboutDialog d) {
		this.dialog = d;
	}

	@Override
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);
		g.drawImage(this.dialog.logoImage, 0, 0, null);
	}
}
