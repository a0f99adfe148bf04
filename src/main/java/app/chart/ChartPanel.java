package app.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A chart that scrolls sideways by dragging. The plot sits inside the margins: the speed axis on
 * the left, the arrhythmia axis on the right and the date labels below. The subclass computes its
 * values and draws through the hooks; every hook gets a Graphics whose origin is the top-left
 * corner of its own area.
 */
public abstract class ChartPanel extends JComponent
{
	/** Gets the HTML note of the record under the pointer. */
	interface NoteListener
	{
		void showNote(String html);
	}

	// margins around the plot, in pixels
	int left = 56, right = 78, top = 4, bottom = 20;
	protected int axisOffset = left;   // x of the plot's left edge in the speed axis and date areas
	protected int axisTitleX = 82;     // x, less 10, of the rotated captions in the arrhythmia axis

	/** Whole panel */
	protected final Dimension canvas = new Dimension();
	/** The plot, in panel coordinates; size and viewport are the same rectangle. */
	protected final Rectangle plotArea = new Rectangle();
	protected final Rectangle size = plotArea;
	final Rectangle viewport = plotArea;

	protected int step = 3;            // pixels per record
	protected boolean hasData = false;
	protected Color backgroundColor = Color.WHITE;
	protected BasicStroke gridStroke = new BasicStroke(1.0f);
	protected BasicStroke markerStroke = new BasicStroke(1.0f);
	NoteListener listener;

	// scrolling: viewPosition is the shown offset, maxPoint the furthest one
	protected final Point scroll = new Point();
	protected final Point viewPosition = new Point();
	final Point maxPoint = new Point();
	final Point dragPoint = new Point();
	final Point dragOrigin = new Point();
	final Point lastMouse = new Point();   // on screen

	// pointer over the plot, in plot coordinates; mousePoint is where the last press fell
	protected final Point hoverPoint = new Point();
	protected final Point mousePoint = new Point();
	boolean hover = false;
	boolean armed = false;

	private final Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	protected ChartPanel(Dimension initial)
	{
		setPreferredSize(initial);
		setLayoutSize(initial.width, initial.height);
		addMouseMotionListener(new PlotDragListener(this));
		addComponentListener(new PlotResizeListener(this));
		addMouseListener(new PlotPressListener(this));
	}

	protected abstract void fitStepToWidth();
	protected abstract void compute();
	protected abstract void computeVisibleRange();
	protected abstract void drawDateLabels(Graphics2D g);
	protected abstract void drawSpeedAxis(Graphics2D g);
	protected abstract void drawArrhythmiaAxis(Graphics2D g);
	protected abstract void drawGrid(Graphics2D g);
	protected abstract void drawSeries(Graphics2D g);
	protected abstract void drawHoverMarker(Graphics2D g);

	/** Ends construction: from now on pointer moves show the hover marker. */
	protected final void finishSetup()
	{
		armed = true;
	}

	private void setLayoutSize(int width, int height)
	{
		canvas.setSize(width, height);
		plotArea.setBounds(left, top, Math.max(0, width - left - right), Math.max(0, height - top - bottom));
	}

	/** Follows the panel's size and computes everything again. */
	final void updateLayout()
	{
		setLayoutSize(getWidth(), getHeight());
		rebuildView();
	}

	protected final void rebuildView()
	{
		if (!hasData)
			return;
		fitStepToWidth();
		compute();
		// compute builds the pixel positions last, so the visible part is taken again
		computeVisibleRange();
		repaint();
	}

	/** Hook run after the smoothed series change; the base only repaints. */
	protected void refreshSmoothing()
	{
		repaint();
	}

	/** Makes p the furthest scroll position and shows it. */
	protected final void setScroll(Point p)
	{
		maxPoint.setLocation(p);
		dragOrigin.setLocation(p);
		setOffset(p);
	}

	/** Shows the plot from p on. */
	final void setOffset(Point p)
	{
		viewPosition.setLocation(p);
		if (hasData)
			computeVisibleRange();
		repaint();
	}

	final void updateHover(int x, int y)
	{
		hoverPoint.setLocation(x, y);
		repaint();
	}

	protected final boolean isMouseInside()
	{
		return hover;
	}

	/** For measuring text before the panel is shown. */
	protected final Graphics2D graphicsContext()
	{
		return scratch;
	}

	protected final Rectangle2D measure(Graphics2D g, Font font, String text)
	{
		return font.getStringBounds(text, g.getFontRenderContext());
	}

	/** Draws text turned a quarter left, centred along the plot height, its top at x. */
	protected final void drawAxisTitle(Graphics2D g, int x, Font font, Color color, String text)
	{
		Graphics2D r = (Graphics2D) g.create();
		r.setFont(font);
		r.setColor(color);
		r.translate(x + r.getFontMetrics().getAscent(), (size.height + (int) measure(r, font, text).getWidth()) / 2);
		r.rotate(-Math.PI / 2);
		r.drawString(text, 0, 0);
		r.dispose();
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!hasData || size.width == 0 || size.height == 0)
			return;

		Graphics2D area = (Graphics2D) g.create(left, top, size.width, size.height);
		drawGrid(area);
		drawSeries(area);
		if (hover)
			drawHoverMarker(area);
		area.dispose();

		area = (Graphics2D) g.create(0, top, left + 1, canvas.height - top);
		drawSpeedAxis(area);
		area.dispose();

		area = (Graphics2D) g.create(0, top + size.height, canvas.width, bottom);
		drawDateLabels(area);
		area.dispose();

		// drawn on an image, as the hook sets its own transform for the captions
		BufferedImage strip = new BufferedImage(right, size.height, BufferedImage.TYPE_INT_RGB);
		area = strip.createGraphics();
		drawArrhythmiaAxis(area);
		area.dispose();
		g.drawImage(strip, left + size.width, top, null);
	}
}
