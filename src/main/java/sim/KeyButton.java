/*
 * Paints one key of the on-screen keyboard as a transparent panel: a filled outline polygon, up to
 * four labels, an optional bar mark, hover and hint outlines, a border and, on raised keys, cap
 * images. Live typing drives it through press, release and the hint methods. activate locks it
 * into a statistics view, where two translucent highlights take their opacity from the values
 * given to setLeftState and setRightState. init computes the polygons, font and hint-strip
 * geometry once from the size at that moment, so a later setPreferredSize changes the size-based
 * drawing in paintComponent but not those.
 */
package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public final class KeyButton extends JPanel {
	// pro velikost klávesy na klávesnici
	private static Dimension defaultSize = new Dimension(47, 47);
	/**
	 * Kept equal to the preferred size by the setPreferredSize override; init and paintComponent
	 * take every coordinate from it.
	 */
	private Dimension size = defaultSize;
	
	private String bottomLeftText = null, topLeftText = null, bottomRightText = null, topRightText = null;
	private int fontSize = 20;
	private String fontName = "Monospaced";
	private int fontStyle = Font.BOLD;
	private Dimension labelOffset = new Dimension(17, 30);
	// true pokud se má vykreslit okraj klávesy
	private boolean drawBorder = true;
	// plochá klávesnice?
	private boolean flatKeys = false;
	// značka (čárka) ve spodní části klávesy
	private int showBar = 0;
	
	// ukázat obrysy klávesy?
	private boolean borderVisible = false;
	
	/**
	 * Used only as a pixel offset, never as a font size: bottom labels sit this far below the top
	 * ones, and right labels this far right of the left ones.
	 */
	private int secondaryFontSize;
	// horní a spodní polovina klávesy
	private static Image keyTopImage = ResourceLoader.loadIcon("keyT.png").getImage(),
	 keyBottomImage = ResourceLoader.loadIcon("keyB.png").getImage();
	private int pointCount;
	/**
	 * Outline of the key body: 24 points that step diagonally across each corner, matching
	 * pointCount.
	 */
	private int[] outlineX, outlineY;
	private Font font;
	// rozměry a posuny částí klávesy pro zvýraznění obrysu
	private int partWidth, partOffset, rightPartOffset;
	private int sideCount;
	/**
	 * Ten-point polygon (sideCount) that runs down the right edge and along the bottom to x = 6.
	 */
	private int[] leftHighlightX, leftHighlightY;
	/**
	 * Ten-point polygon that covers the top-left corner and the top edge to width - 6, then closes
	 * diagonally to the lower left, so the two highlights roughly split the key along a diagonal.
	 */
	private int[] rightHighlightX, rightHighlightY;
	
	// barva okraje
	private final Color borderColor = new Color(88, 88, 88);
	/**
	 * fillColor is what the body is painted with now; baseColor is what release and setBaseColor
	 * put back.
	 */
	private Color fillColor, baseColor;

	// hodnota, při které je první zvýraznění zcela neprůhledné
	private int riseLimit = 15;
	/**
	 * Divisor for the right highlight's opacity and threshold for the red border; refreshMaxError
	 * replaces it with a positive value in init and activate.
	 */
	private float maxErrorValue = MainWindow.settings.getFloat("stat.maxErrorValue");
	/**
	 * Body color of a locked key whose left value is still 0.
	 */
	private Color pressedColor = new Color(14869218);
	private boolean pressed = false;
	// -1 celá klávesa, 0 - levá část, jinak pravá část
	private int activePart = -1;
	// barvy zvýraznění
	private Color leftColor = null, rightColor = null;
	// intenzita zvýraznění
	private float leftValue = 0, rightValue = 0;
	// počet stisků
	private int count = 0, rightCount = 0;
	
	// pokud uzamčena, nejde stisknout
	private boolean locked = false, hovered = false;

	/**
	 * Shared setup only: it leaves the polygons and font unbuilt, so both public constructors end
	 * by calling init after their own size and style changes.
	 */
	private KeyButton(String bottomLeftText, Color baseColor) {
		this.bottomLeftText = bottomLeftText;
		this.baseColor = baseColor;
		fillColor = baseColor;
		setPreferredSize(defaultSize);
		setOpaque(false);
		
		flatKeys = MainWindow.settings.getBoolean("keybFlat");
	}
	
	/**
	 * Plain key: drawBorder is off, so paintComponent skips the border, hover rings, red error
	 * color and cap images.
	 */
	public KeyButton(String bottomLeftText, Color baseColor, Dimension size) {
		this(bottomLeftText, baseColor);
		setPreferredSize(size);
		drawBorder = false;
		init();
	}
	
	/**
	 * Sentinels keep the defaults: a null size, fontName or labelOffset, a fontSize of -1, a
	 * showBar of 0, or a fontStyle outside 0..2. Bold italic (3) therefore falls back to bold.
	 */
	public KeyButton(String bottomLeftText, String topLeftText, String bottomRightText,
	 String topRightText, int secondaryFontSize,
	 Color baseColor, Dimension size, String fontName, int fontStyle, int fontSize,
	 Dimension labelOffset, int showBar) {
		this(bottomLeftText, baseColor);
		this.topLeftText = topLeftText;
		this.bottomRightText = bottomRightText;
		this.topRightText = topRightText;
		this.secondaryFontSize = secondaryFontSize;

		if (size != null) {
			this.setPreferredSize(size);
		}
		if (fontName != null) {
			this.fontName = fontName;
		}
		if (fontStyle >= 0 && fontStyle <= 2)
			this.fontStyle = fontStyle;
		if (fontSize != -1)
			this.fontSize = fontSize;
		if (labelOffset != null)
			this.labelOffset = labelOffset;
		if (showBar != 0)
			this.showBar = showBar;
		init();
	}
	
	/**
	 * Also runs from the private constructor before init, so init always sees the final size.
	 */
	@Override
	public final void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		this.size = size;
	}
	
	// pro klavesnici souřadnice pro obrys klávesy
	private void init() {
		// Worked example for width 47: partWidth = 11, partOffset = (47 - 11) / 6 = 6 and
		// rightPartOffset = 30. The left hint strip is then drawn from x = 7 and the right one
		// from x = 31, each 8 pixels wide.
		pointCount = 24;
		outlineX = new int[] { 1, 2, 2, 4, 6, 6,
			size.width - 6, size.width - 6, size.width - 4, size.width - 2, size.width - 2, size.width - 1,
			size.width - 1, size.width - 2, size.width - 2, size.width - 4, size.width - 6, size.width - 6,
			6, 6, 4, 2, 2, 1 };
		outlineY = new int[] { 6, 6, 4, 2, 2, 1,
			1, 2, 2, 4, 6, 6,
			size.height - 6, size.height - 6, size.height - 5, size.height - 3, size.height - 2, size.height - 1,
			size.height - 1, size.height - 2, size.height - 2, size.height - 5, size.height - 6, size.height - 7 };
		sideCount = 10;
		leftHighlightX = new int[] {
			size.width - 2, size.width - 1,
			size.width - 1, size.width - 2, size.width - 2, size.width - 3, size.width - 5, size.width - 6,
			6, 6 };
		leftHighlightY = new int[] {
			6, 6,
			size.height - 6, size.height - 6, size.height - 5, size.height - 3, size.height - 2, size.height - 1,
			size.height - 1, size.height - 2 };
		rightHighlightX = new int[] {
			1, 2, 2,
			4, 6, 6,
			size.width - 6, size.width - 6,
			2, 1};
		rightHighlightY = new int[] {
			6, 6,
			4, 2, 2,
			1, 1, 2,
			size.height - 6, size.height - 7};
		
		font = new Font(fontName, fontStyle, fontSize);
		partWidth = size.width / 4;
		partOffset = (size.width - partWidth) / 6;
		rightPartOffset = partOffset * 5;
		refreshMaxError();
	}
	
	/**
	 * Layers are drawn in a fixed order, each over the last: body fill, locked highlights, labels,
	 * bar, hint outline, then border and cap images.
	 */
	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(fillColor);
		// uzamčená klávesa bez zvýraznění má vlastní barvu
		if (locked && leftValue == 0)
			g2d.setColor(pressedColor);
		g2d.fillPolygon(outlineX, outlineY, pointCount);
		
		if (locked) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Opacity grows linearly and is clamped at 1: with riseLimit 15, a left value of 6
			// gives 0.4 and a value of 30 gives 1. AlphaComposite.getInstance rejects an alpha
			// below 0, so the values passed in must not be negative.
			float leftAlpha = leftValue / riseLimit > 1 ? 1 : leftValue / riseLimit;
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, leftAlpha));
			g2d.setColor(leftColor);
			g2d.fillPolygon(leftHighlightX, leftHighlightY, sideCount);
			
			// The same clamp, against maxErrorValue, which refreshMaxError keeps above 0 so the
			// division stays finite.
			float rightAlpha = rightValue / maxErrorValue > 1 ? 1 : rightValue / maxErrorValue;
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, rightAlpha));
			g2d.setColor(rightColor);
			g2d.fillPolygon(rightHighlightX, rightHighlightY, sideCount);
			
			// Back to opaque, so the labels, bar and outlines after this are not translucent.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		
		g2d.setColor(Color.BLACK);
		g2d.setFont(font);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// A pressed key shifts its labels one pixel right and down. labelOffset is a field reused
		// by every paint, so the shift is undone after the labels are drawn.
		if (pressed) {
			labelOffset.width++;
			labelOffset.height++;
		}
		// With a top-left label, the bottom-left label moves secondaryFontSize pixels lower;
		// without one, the single label sits at the plain offset.
		if (topLeftText == null) {
			g2d.drawString(bottomLeftText, labelOffset.width, labelOffset.height);
		} else {
			g2d.drawString(bottomLeftText, labelOffset.width, labelOffset.height + secondaryFontSize);
			g2d.drawString(topLeftText, labelOffset.width, labelOffset.height);
		}
		if (bottomRightText != null) {
			g2d.drawString(bottomRightText, labelOffset.width + secondaryFontSize, labelOffset.height + secondaryFontSize);
		}
		if (topRightText != null) {
			g2d.drawString(topRightText, labelOffset.width + secondaryFontSize, labelOffset.height);
		}
		if (pressed) {
			labelOffset.width--;
			labelOffset.height--;
		}
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
		// Bar mark of 12 by 2 pixels, centred horizontally 10 pixels above the bottom, and also
		// shifted one pixel while pressed.
		if (showBar != 0) {
			if (pressed) {
				g2d.fillRect(size.width / 2 - 6 + 1, size.height - 10 + 1, 12, 2);
			} else {
				g2d.fillRect(size.width / 2 - 6, size.height - 10, 12, 2);
			}
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Hint outline in black: four nested rounded rectangles make a ring four pixels thick
		// around the whole key (activePart -1), the left strip (0) or the right strip (any other
		// value).
		if (borderVisible) {
			if (activePart == -1) {
				g2d.drawRoundRect(1, 1, size.width - 3, size.height - 3, 16, 16);
				g2d.drawRoundRect(2, 2, size.width - 5, size.height - 5, 16, 16);
				g2d.drawRoundRect(3, 3, size.width - 7, size.height - 7, 16, 16);
				g2d.drawRoundRect(4, 4, size.width - 9, size.height - 9, 16, 16);
			} else if (activePart == 0) {
				// levou ruku
				g2d.drawRoundRect(partOffset + 1, 1, partWidth - 3, size.height - 3, 16, 16);
				g2d.drawRoundRect(partOffset + 2, 2, partWidth - 5, size.height - 5, 16, 16);
				g2d.drawRoundRect(partOffset + 3, 3, partWidth - 7, size.height - 7, 16, 16);
				g2d.drawRoundRect(partOffset + 4, 4, partWidth - 9, size.height - 9, 16, 16);
			} else {
				// pravou ruku
				g2d.drawRoundRect(rightPartOffset + 1, 1, partWidth - 3, size.height - 3, 16, 16);
				g2d.drawRoundRect(rightPartOffset + 2, 2, partWidth - 5, size.height - 5, 16, 16);
				g2d.drawRoundRect(rightPartOffset + 3, 3, partWidth - 7, size.height - 7, 16, 16);
				g2d.drawRoundRect(rightPartOffset + 4, 4, partWidth - 9, size.height - 9, 16, 16);
			}
		}
		
		g2d.setColor(borderColor);
		// The border is gray, and red once the right value reaches maxErrorValue; hovering adds
		// two inner rings.
		if (drawBorder) {
			if (rightValue >= maxErrorValue) // kdyz jsem udelal chybu
				g2d.setColor(Color.RED);
			if (hovered) {
				g2d.drawRoundRect(1, 1, size.width - 3, size.height - 3, 16, 16);
				g2d.drawRoundRect(2, 2, size.width - 5, size.height - 5, 16, 16);
			}
			g2d.drawRoundRect(0, 0, size.width - 1, size.height - 1, 16, 16);
			// Cap images appear only on raised, unlocked keys. The bottom image is anchored at
			// width - 47, height - 47, the bottom-right square of the default key size, and both
			// images move one pixel while pressed.
			if (!flatKeys && !locked) { // ukaz klavesu
				if (pressed) {
					g2d.drawImage(keyTopImage, 1, 1, null);
					g2d.drawImage(keyBottomImage, size.width - 47 + 1, size.height - 47 + 1, null);
				} else {
					g2d.drawImage(keyTopImage, 0, 0, null);
					g2d.drawImage(keyBottomImage, size.width - 47, size.height - 47, null);
				}
			}
		}
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * With hideBorder false, a hint outline stays visible during the press.
	 */
	public final void press(boolean hideBorder, Color color) {
		pressed = true;
		if (hideBorder)
			borderVisible = false;
		setFillColor(color);
	}
	
	/**
	 * Also clears the highlight colors and values, but leaves count and rightCount as they are.
	 */
	public final void release() {
		pressed = false;
		borderVisible = false;
		setFillColor(baseColor);
		
		leftColor = null;
		rightColor = null;
		leftValue = 0;
		rightValue = 0;
	}
	
	public final void showBorder() {
		borderVisible = true;
		repaint();
	}
	
	public final void hideBorder() {
		borderVisible = false;
		repaint();
	}
	
	/**
	 * -1 outlines the whole key, 0 the left strip and any other value the right strip; every call
	 * makes the outline visible.
	 */
	public final void setActivePart(int part) {
		borderVisible = true;
		activePart = part;
		repaint();
	}
	
	public final void setBaseColor(Color color) {
		baseColor = color;
		fillColor = baseColor;
		repaint();
	}
	
	public final void refreshFlatKeys() {
		flatKeys = MainWindow.settings.getBoolean("keybFlat");
		repaint();
	}
	
	private void setFillColor(Color color) {
		fillColor = color;
		repaint();
	}
	
	/**
	 * Turns the key into a locked statistics cell. Counters and values are reset, release clears
	 * the pressed and hint state, and then the given color replaces the fill. The listener list is
	 * read again until it is empty, so no mouse listener added earlier remains.
	 */
	public final void activate(Color color) {
		locked = true;
		leftValue = 0; rightValue = 0; count = 0; rightCount = 0;
		release();
		setFillColor(color);
		MouseListener[] list;
		while ((list = getMouseListeners()).length != 0)
			removeMouseListener(list[0]);
		
		refreshMaxError();
	}

	/**
	 * A non-positive stat.maxErrorValue would make the alpha division infinite or NaN, so defaults
	 * are restored before the value is read.
	 */
	private void refreshMaxError() {
		if (MainWindow.settings.getFloat("stat.maxErrorValue") <= 0) {
			MainWindow.settings.setDefaultMaxError();
		}
		maxErrorValue = MainWindow.settings.getFloat("stat.maxErrorValue");
	}
	
	public final int getCount() { return count; }
	public final int getRightCount() { return rightCount; }
	public final float getLeftValue() { return leftValue; }

	/**
	 * leftValue drives the left highlight's opacity and whether the locked key uses pressedColor;
	 * count is only stored for getCount.
	 */
	public final void setLeftState(Color leftColor, float leftValue, int count) {
		this.leftColor = leftColor;
		this.leftValue = leftValue;
		this.count = count;
		repaint();
	}
	
	public final void setRightState(Color rightColor, float rightValue, int rightCount) {
		this.rightColor = rightColor;
		this.rightValue = rightValue;
		this.rightCount = rightCount;
		repaint();
	}
	
	public final void showHover() {
		hovered = true;
		repaint();
	}
	
	public final void hideHover() {
		hovered = false;
		repaint();
	}
}
