/*
 * Draws a scrollable chart of typing statistics in two bands: the upper band plots speed on a
 * scale snapped to hundreds, and the lower band plots lag and percent values on one shared scale,
 * with percent as vertical bars and optional smoothed lines. compute derives the x layout, value
 * ranges and band geometry from the SeriesData and caches per-element pixel Y arrays.
 * computeVisibleRange then copies the on-screen slice into compact arrays that drawSeries passes
 * straight to drawPolyline. The draw overrides share state: the axis methods pick gridStep and
 * yLabelStep and drawDateLabels picks xLabelStep, which drawGrid and drawSeries reuse. Hovering
 * draws dots and a tooltip for the nearest element and sends its note to the listener.
 */
package app.chart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;

import app.ui.MessageDialogs;
import sim.AnnotatedText;
import sim.MainWindow;
import sim.Theme;

/** The panel, which displays the statistical indicators of the user's work.
 */
public final class StatChart extends ChartPanel {

  /**
   * Colour of the vertical marker drawn half a step before the session's first element.
   */
  private Color selectMarkerColor = Color.ORANGE;
  /**
   * Colour of the vertical marker drawn half a step before today's first element.
   */
  private Color hoverMarkerColor = new Color(0x987BB3);

  private final String speedLabel = MainWindow.translate("SPEED");
  private final String cpmLabel = MainWindow.translate("CPM");
  private final String wpmLabel = MainWindow.translate("WPM");
  private final String arrhythmiaLabel = MainWindow.translate("ARRHYTHMIA");
  private final String errorsLabel = MainWindow.translate("ERRORS");
  /**
   * Month names indexed by Calendar.MONTH, so index 0 is the first month; used to build date
   * labels.
   */
  private String[] months;

  /** The source data - statistics to show */
  private SeriesData stats;

  /**
   * Size of one tooltip text line, measured in compute from a sample string in the small font;
   * sets the tooltip box size.
   */
  private int labelWidth, labelHeight;

  /**
   * Width of a sample date in the label font, used to right-align the date inside the tooltip.
   */
  private int dateLabelWidth;
  /**
   * One formatted date per element, in element order, so the tooltip can fetch it by hovered
   * index; a dash stands for a missing timestamp.
   */
  private ArrayList dateLabels;

  /**
   * Highest speed as text (divided by 5 in words mode), drawn next to the highest-speed dot;
   * valueWidth is its pixel width.
   */
  private String currentValueText = "";
  private int valueWidth;

  /**
   * Label every n-th element; set by drawDateLabels and reused by drawSeries so the vertical grid
   * lines match the date ticks.
   */
  private int xLabelStep = 100;
  /**
   * Value step of the speed grid, chosen in drawSpeedAxis and reused by drawGrid, so drawGrid sees
   * only the choice made by the last axis paint.
   */
  private int gridStep = 100;
  /**
   * Value step of the lower-band labels, chosen in drawArrhythmiaAxis and reused by drawGrid for
   * the lower grid lines.
   */
  private int yLabelStep = 10;

  /**
   * Unscrolled X of each element: element i is at index i+1, while index 0 and the last slot pad
   * both ends, so the array has hitCount()+2 entries.
   */
  private int[] xPositions;

  /**
   * Smoothing and auto-step switches start from the saved settings and are written back by the
   * toggle methods.
   */
  private boolean smoothSpeed = MainWindow.settings.getBoolean("stat.smoothingSpeed");
  private boolean smoothArrhythmia = MainWindow.settings.getBoolean("stat.smoothingArhyt");
  private boolean smoothError = MainWindow.settings.getBoolean("stat.smoothingError");
  private boolean stepAuto = MainWindow.settings.getBoolean("stat.stepAuto");

  /**
   * Plot geometry and value ranges are static, so all instances share one copy and each compute
   * call overwrites it.
   */
  private static int panelHeight = 300;
  private static double plotHeight = 300.0; // height of one graphics (1/2 whole panel (less gutter))
  private static int minValue = 0;
  private static int maxValue = 0;
  private static int maxRange = 0;
  private static int maxScale = 0;

  private static int topMargin = 12; // distance from edge of panel to the first graphics
  private static int spare = 0;

  // ------------  dash pattern of the dotted stroke  -----------------
  private float dashPattern[] = {5.1f, 2.1f};

  private BasicStroke thinStroke;
  private BasicStroke thickStroke;
  private BasicStroke defaultStroke;
  private BasicStroke lineStroke;
  private BasicStroke barStroke;

  private Color arrhythmiaColor;
  private Color speedSmoothColor;
  private Color pinkColor;
  private Color speedColor;
  private Color errorColor;
  private Color gridColor;


  // +++++++++++++++  computed properties  ++++++++++++++++++++++++++++++++++++++

  /** Padding from chart's left border to the first drawing of smth. Graph begins slightly left of the left edge */
  private int leftOffset;

  /** The running X position while laying out the elements */
  private int x;

  private int y0;  // pixel Y-position, which corresponds {@link #minValue} of hits
  private int y0a; // pixel Y-position of the 0 value of the lower graphs

  /**
   * Pixels per unit of each value: half the usable height divided by that value's range, derived
   * in compute.
   */
  private static double pixelsPerSpeed = 0.0;
  private static double pixelsPerError = 0.0;
  private static double pixelsPerArrhythmia = 0.0;

  private int hoveredIndex;   // stats data position , which currently under the mouse hover
  /**
   * Scratch pixel height of the value being drawn, reused across the draw methods.
   */
  private int temp;
  /**
   * Index of the highest speed; when several elements tie, the last one wins.
   */
  private int currentIndex;
  private int bottomGap;


  private int firstVisible; // start and end indexes of the visible range of stats
  private int lastVisible;
  private int visibleCount;

  /**
   * Visible-slice arrays: index 0 is element firstVisible, and X values are already shifted by the
   * scroll position, ready for drawPolyline.
   */
  private int[] xCoords;
  private int[] speedYs;
  private int[] errorYs;
  private int[] arrhythmiaYs;


  /**
   * Allocated only while the matching smoothing switch is on; drawSeries reads them only under the
   * same switch.
   */
  private int[] smoothSpeedYs;
  private int[] smoothArrhythmiaYs;
  private int[] smoothErrorYs;


  /**
   * Per-element Y pixels for the whole series, rebuilt by computePixelPositions whenever geometry
   * or smoothing changes.
   */
  private int[] speedPixelYs;
  private int[] smoothSpeedPixelYs;
  private int[] errorPixelYs;
  private int[] smoothArrhythmiaPixelYs;
  private int[] arrhythmiaPixelYs;
  private int[] smoothErrorPixelYs;

  private int padding = 7;  //tooltip box inner padding
  private int labelOffset = 33;  //tooltip box offset X from mouse
  private int tooltipExtra = 7; //tooltip box offset Y from mouse
  private int cornerRadius = 10; //tooltip box corner radius

  /**
   * Last index whose note was sent to the listener; the hover code sends a note only when the
   * index changes.
   */
  private int lastHoveredIndex;


  /** Constructor.
   * @param series "raw" sample of the typing statistics
   * @param panelWidth initial width (not used)
   */
  public StatChart(final SeriesData series, int panelWidth) {

    super(new Dimension(400,200));
    // stroke and color variants, which are created but not used
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashPattern, 0.0f);
    new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    // Thin stroke for the raw series and markers, thick one for smoothed lines.
    thinStroke = new BasicStroke(0.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    new BasicStroke(1.2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    new BasicStroke(1.3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    thickStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    defaultStroke = thinStroke;
    lineStroke = thickStroke;
    arrhythmiaColor = new Color(2454283);
    speedSmoothColor = new Color(-16776961);
    pinkColor = Color.PINK;
    new Color(221, 235, 255);
    new Color(209, 240, 209);
    speedColor = new Color(85, 165, 255);
    errorColor = new Color(972814);
    gridColor = new Color(205, 205, 205);
    // Temporary left offset; compute replaces it with 3 plus half a step.
    leftOffset = 3;
    x = leftOffset;
    currentIndex = 0;
    bottomGap = 5;
    // step must be loaded before setStats, because building the view lays out elements step pixels
    // apart.
    this.step = MainWindow.settings.getInteger("stat.stepValue");
    this.months = MainWindow.getMonths();

    // setStats leaves stats unset when the series is empty, showing a message instead of building
    // the view.
    setStats(series);
    finishSetup();
  }


  /** Setup the statistics to display. Can be used to change statistic source.
   * @param series the source data stats
   */
  public final void setStats(final SeriesData series) {
    // A null or hit-less series keeps the previous stats and only reports the problem; nothing is
    // rebuilt.
    if (series==null || series.isHitsEmpty()) {
      hasData = false;
      MessageDialogs.showMessage(null, MainWindow.translate("s_1"),0);
      return;
    }
    // A zero hit count is handled separately and without a message; the panel is just repainted
    // with hasData false.
    if (series.hitCount()==0) {  hasData = false;  repaint();  return;}
    hasData = true;

    stats = series;
    rebuildView();
  }

   //____________________________ helpers ____________________________

   /** Scale (adjust) {@link #step} to the width of the visible viewport */
   @Override
   protected final void fitStepToWidth() {
     if (stepAuto) {
       // Spreads all elements over the width less 10 px: 610 px and 120 hits give step 5, and more
       // hits than pixels give 0, clamped to 1 so later divisions by step stay valid.
       step= (size.width-10) /stats.hitCount();
       if (step<=0) step=1;
     }
   }

   //____________________________ procedures  ____________________________


  @Override
  protected final void compute() {
    // no element was hovered yet
    lastHoveredIndex = -7894;

      // Half a step of padding keeps the first bar, drawn step-0.9 wide and centred on its X,
      // inside the panel.
      leftOffset = 3 + step/2;
      // With step 10 and three hits, leftOffset is 8 and xPositions becomes 8, 8, 18, 28, 30: the
      // first slot repeats element 0 and the last lies 2 px past the final element.
      xPositions = new int[stats.hitCount() + 2]; // +2 - backward additions
      x = leftOffset;
      xPositions[0] = x;
      int j = 1;
      for (int i=0; i < stats.hitCount(); i++, j++) {
        xPositions[j] = x;
        x += step;
      }
      x -= step;
      xPositions[j] = x + 2; // forward extra spacing
    int maxLag = stats.hitCount();
    // The speed range snaps outward to hundreds: min 237 and max 412 give 200..500, and a max
    // already on a hundred, like 400, still gains a full extra hundred.
    minValue = stats.getMinHits() - stats.getMinHits() % 100;
    maxValue = stats.getMaxHits() - stats.getMaxHits() % 100 + 100;

        // Lag and percent maxima round up to the next multiple of 5, plus 5 when already on one
        // (12 to 15, 15 to 20); the larger becomes the shared lower-band scale, so both lower
        // series use the same pixels per unit.
        maxLag = stats.getMaxLag() - stats.getMaxLag() % 5 + 5;
    int maxPercentN = (int) Math.round(stats.getMaxPercent() - stats.getMaxPercent() % 5 + 5);
      maxRange = maxLag > maxPercentN ? maxLag : maxPercentN;
      maxScale = maxLag > maxPercentN ? maxLag : maxPercentN;

      currentIndex = 0;
      // Finds the highest-speed element for the value dot; with ties the last index is kept.
      for (int i=0; i<stats.hitCount(); i++) {
          if (stats.getMaxHits() == stats.getHit(i))
            currentIndex = i;
      }


    // Bars are almost one step wide, so neighbouring percent bars nearly touch.
    barStroke = new BasicStroke(step-0.9f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    // refreshLayout applies smoothing and repaints; the pixel arrays are computed again below,
    // after the geometry is derived from the current size.
    refreshLayout(); // with set repaint

    StatChart that = this;

      // At height 312, panelHeight is 300 and each band is 147.5 px, so y0 is 160 (bottom of the
      // speed band) and y0a is 312 (bottom of the lower band).
      that.panelHeight=(int)(this.size.height-topMargin);
      that.plotHeight=(double)((panelHeight)-that.bottomGap)/2;
      that.y0 = (int) Math.round(topMargin+plotHeight);
      that.y0a = (int) Math.round(topMargin+2*plotHeight+that.bottomGap);
      // For 200..500 over 147.5 px, pixelsPerSpeed is about 0.49, which drawSpeedAxis maps to a
      // 50-unit grid.
      that.pixelsPerSpeed = (double)plotHeight / (double)(maxValue-minValue);
      that.pixelsPerError = (double)plotHeight / (double)(maxRange);
      that.pixelsPerArrhythmia = (double)plotHeight / (double)(maxScale);

      computeVisibleRange();

      // scroll view to the last stats position
      that.scroll.x = 3+(that.stats.hitCount()*that.step) - that.size.width;
      // With 100 hits, step 10 and width 600 the offset is 403, padded to 406; a series narrower
      // than the panel gives a negative value, clamped to 0 so the view starts at the first
      // element.
      if (that.scroll.x>0) {
        // We add a little spacing, so that line would not stick immediately to the border
        // (Просто немного для красоты, чтоб не вывалилось все сразу к правому краю)
        that.scroll.x += 3;
        that.setScroll( new Point(that.scroll.x, 0) );
      }
      if (that.scroll.x < 0) {
        that.scroll.x = 0;
        that.setScroll( new Point(0, 0) );
      }

    // --------- cached computed values ---------
      computePixelPositions();

      // The sample text has the shape of the tooltip's widest line, a percent with an error count,
      // so the box fits its text.
      Rectangle2D rect = measure(graphicsContext(), Theme.smallFont, "92,92 % (55555)");
      labelWidth  = (int) Math.round(rect.getWidth());
      labelHeight = (int) Math.round(rect.getHeight());
    // -------------- Overlay tips hover boxes  (holder)    --------------------------

      this.dateLabelWidth = (int) Math.round( measure(graphicsContext(), Theme.labelFont, "20 ноя'98").getWidth() ) ;

      // Date labels are built once in hit order so the tooltip can look one up by index on every
      // paint.
      Calendar cal = Calendar.getInstance();
      long tstamp;
      this.dateLabels = new ArrayList();
      for (int i=0; i<this.stats.hitCount(); i++) {
        tstamp = this.stats.getTimestamp(i);
        if (tstamp != -1L ) {
          cal.setTimeInMillis(tstamp);
          dateLabels.add( new StringBuilder(String.valueOf(cal.get(Calendar.DATE))).append(" ").
            append(months[cal.get(Calendar.MONTH)]).append("'").
            append(String.valueOf(cal.get(Calendar.YEAR)).substring(2)).toString() );
        } else { dateLabels.add("–"); }
      }


      // Words per minute are shown as the character count divided by 5.
      this.currentValueText = String.valueOf( MainWindow.settings.getBoolean("speedPerWords") ?
                                             stats.getHit(currentIndex)/5 : stats.getHit(currentIndex) );
      // measure current value label width
      this.valueWidth = (int) ( Theme.smallFont.getStringBounds(
          currentValueText, graphicsContext().getFontRenderContext() ).getWidth() );

  }

  /**
   * Smoothing is applied to the series first so the smoothed pixel arrays reflect it; the full
   * arrays are rebuilt before the visible slice because the slice copies from them.
   */
  private void refreshLayout() {
    stats.applySmoothing();
    computePixelPositions();
    computeVisibleRange();
    refreshSmoothing();
    repaint();
  }


  //_______________________   draw on canvas   ______________________

  @Override
  protected final void drawDateLabels(final Graphics2D g) {

    Calendar cal = Calendar.getInstance();
    int startIndex;

    g.setColor(Color.BLACK);
    g.setFont(Theme.boldFont);

    String labelmax = "20 ноя'98";
    // The width of a wide sample date in bold, plus 12 px, sets the minimum spacing between
    // labels.
    int labelWidth=(int) g.getFont().getStringBounds(labelmax, g.getFontRenderContext()).getWidth()+12;
    int spacePx = labelWidth;
    int statsCount = stats.getTimestampCount();

    // label only every n-th element, so that the labels don't overlap
    xLabelStep = spacePx/step + 1;
    // With 82 px spacing at step 10, every 9th element is labelled; starting at 0 keeps the labels
    // on the same elements while scrolling.
    for (startIndex = 0; startIndex < lastVisible; startIndex+=xLabelStep) {
        int x;
      // Only labels whose screen X falls within the panel, with a few pixels of slack, are drawn.
      if ((x=-viewPosition.x + xPositions[startIndex + 1]) >= -5 && x <= size.width + 4) {

        // Indices beyond the timestamp count get no label or tick.
        if  (startIndex < statsCount) {
          long tstamp = stats.getTimestamp(startIndex);

          if (tstamp != -1) {
            cal.setTimeInMillis(tstamp);
            g.drawString( new StringBuilder(String.valueOf(cal.get(Calendar.DATE))).append(" ").
              append(months[cal.get(Calendar.MONTH)]).append("'").
              append(String.valueOf(cal.get(Calendar.YEAR)).substring(2)).toString(),
              x-15		+ axisOffset,	15);
          } else {
            g.drawString("–", x-3		+ axisOffset,	15);
          }
          // A short tick at the top edge marks the labelled element.
          g.drawLine(x + axisOffset, 0, x + axisOffset, 2);
        }
      }//if
    }//for


  }//drawDateLabels

  /** Paints Y speed axis */
  @Override
  protected final void drawSpeedAxis(final Graphics2D g) {

    // The grid step follows the scale: at 0.8 px per unit or more, lines come every 25 units (at
    // least 20 px apart); from 0.4 every 50; otherwise every 100.
    gridStep = 100; // по умолчанию
    if (pixelsPerSpeed>=0.8) {
      gridStep = 25;
    } else if (pixelsPerSpeed>=0.4){
      gridStep = 50;
    }


    // --------------------------- axis line and  labels ---------------------------

    //left-side labels
    for ( int i=minValue; i<=maxValue; i+=gridStep) {
      int lineHeight;
      // Hundreds get bold labels and longer ticks.
      if (i%100==0) {
        g.setFont(Theme.boldFont);
        lineHeight = 4;
      } else {
        g.setFont(Theme.smallFont);
        lineHeight = 3;
      }

      g.setColor(Theme.textColor);
      String numLabel=String.valueOf(
          (MainWindow.settings.getBoolean("speedPerWords") ?  i/5 : i));
      // Labels are right-aligned 7 px left of the axis and lowered 5 px to centre on their tick.
      g.drawString(numLabel, axisOffset - (int)(g.getFont().getStringBounds(numLabel, g.getFontRenderContext()).getWidth()) - 7,
                  y0 + 5  - (int)Math.round(
              (i-minValue) * pixelsPerSpeed) );

      g.setColor(Color.BLACK);
      g.drawLine(axisOffset - lineHeight
                ,y0 - (int) Math.round( (i-minValue) * pixelsPerSpeed)
                ,axisOffset
                , y0 - (int) Math.round( (i-minValue) * pixelsPerSpeed));
    }
    String axisName=new StringBuilder(String.valueOf(speedLabel)).append(", ").
      append(MainWindow.settings.getBoolean("speedPerWords") ? wpmLabel : cpmLabel).toString();
    // left vertical axis label
    drawAxisTitle(g, 3, Theme.smallFont, Theme.textColor, axisName);
  }

  @Override
  protected final void drawArrhythmiaAxis(final Graphics2D g) {


    // The whole canvas is cleared first, so anything painted on it earlier in the same pass is
    // erased.
    g.setColor( backgroundColor);
    g.fillRect(0,0, canvas.width,canvas.height);

    //------------------------------ right-side Y labels -----------------------------
        yLabelStep = 10;
    // The label step follows the scale: 5 when units are 4.2 px or more apart, 20 at 1.45 px or
    // less, otherwise 10; drawGrid reuses it.
    if(pixelsPerArrhythmia >= 4.2 )
        yLabelStep = 5;
    if(pixelsPerArrhythmia <= 1.45 )
        yLabelStep = 20;

    int lineLenght;

    g.setColor(Color.BLACK);
    // Ticks run from 0 to maxScale, bold with 3 px ticks on multiples of 10.
    for (int i=0; i<=maxScale; i+=yLabelStep) {

      if (i%10==0) {
        g.setFont(Theme.boldFont);
        lineLenght = 3;
      } else {
        g.setFont(Theme.smallFont);
        lineLenght = 2;
      }
          temp = (int) Math.round( i * pixelsPerArrhythmia);
      if (i!=0) { // suppress 0 on the axis
        // Each tick gets two numbers: the value over 10 with a decimal comma in the axis colour at
        // x 8 (15 becomes 1,5), and the raw value in the percent-series colour at x 37.
        String numLabel=String.valueOf( ((double)i)/10) .replace('.', ',');
      	g.setColor(Theme.axisColor);
      	g.drawString(numLabel, 8,
      		y0a+ 5	- temp
      		);

        String numLabelRightAxis=String.valueOf(i);
      	g.setColor(arrhythmiaColor);
      	g.drawString(numLabelRightAxis, 37,
      		y0a+ 5	- temp
      		);

      }
      g.setColor(Color.BLACK);
      g.drawLine(0, y0a - temp
    		,lineLenght, y0a - temp
    		);

    }

    g.setFont(Theme.smallFont);
    //____ draw rotated Y-axis captions
    AffineTransform oldTransform = g.getTransform();
    AffineTransform transform;
    transform = new AffineTransform();

    // A -90° rotation about the origin, set instead of composed with the current transform, maps
    // (x, y) to screen (y, -x), so text runs upward and a negative x places it vertically.
    transform.setToRotation(-Math.PI/2, 0, 0);
    g.setTransform(transform);

    String text1 = new StringBuilder(String.valueOf(errorsLabel)).append(",").toString();
    String text2 = new StringBuilder(String.valueOf(arrhythmiaLabel)).append(",").toString();
    String text3 = "%";

    int axis2Width = (int) g.getFont().getStringBounds( text1, g.getFontRenderContext() ).getWidth();
    int axis3Width = (int) g.getFont().getStringBounds( text2, g.getFontRenderContext() ).getWidth();
    int axis4Width = (int) g.getFont().getStringBounds( text3, g.getFontRenderContext() ).getWidth();
    // The negative half of the height plus the captions' total width centres the caption run along
    // the panel height; axisTitleX - 10 becomes its screen X.
    int vertCentreOffset = -(( size.height+ axis2Width+2+axis3Width+2+axis4Width)/2);
    g.setColor(Theme.axisColor);
    g.drawString( text1, vertCentreOffset, axisTitleX - 10 );
    g.setColor(arrhythmiaColor);
    g.drawString( text2, vertCentreOffset + axis2Width + 3, axisTitleX - 10 );
    g.setColor(Color.BLACK);
    g.drawString( text3, vertCentreOffset + axis2Width + 3 + axis3Width + 3, axisTitleX - 10 );
    // Restores the transform saved before rotating, so later drawing is unrotated.
    g.setTransform(oldTransform);
  }

  /** Draws the horizontal grid lines */
  @Override
  protected final void drawGrid(final Graphics2D g) {


    ////  -----------------------------horizontal axis grid lines ----------------------
    g.setStroke(gridStroke);

    // speed grid lines
    for ( int i=minValue; i<=maxValue; i+=gridStep) {
      // The speed grid uses gridStep from the last drawSpeedAxis call; hundreds are drawn dark.
      temp = (int) Math.round( ((i-minValue)) * pixelsPerSpeed);
      g.setColor(i%100==0 ? Color.DARK_GRAY : Theme.gridColorLight);
      g.drawLine(0
                 , y0 - temp
                 ,(plotArea.width)
                 , y0 - temp);
    }

    // lower graphs grid lines
    for ( int i=0; i<=maxScale; i+=yLabelStep) {
    	// The lower-band grid follows yLabelStep and is dark on multiples of 10.
    	temp = (int) Math.round( (i) * pixelsPerArrhythmia);
      g.setColor(i%10==0 ? Color.DARK_GRAY : Theme.gridColorLight);
      g.drawLine(0, y0a - temp,
    		  plotArea.width,
                      y0a - temp);
    }

  }

  /** Draws the graphs (speed graphics, error graphic, and arrhythmia charts) */
  @Override
  protected final void drawSeries(final Graphics2D g) {

    g.setFont(Theme.smallFont);

    int viewCursorX;

    g.setColor(pinkColor);
    g.setColor(pinkColor);
    g.setStroke( barStroke);

    //-----------------------  vertical bars  ----------------------
      for (int i=firstVisible, j=0; i<lastVisible; i++,j++) {
      // Percent bars rise from the lower band's bottom to each element's percent Y, one per
      // visible element.
      g.drawLine(  xCoords[j]
                  ,y0a
                  ,xCoords[j]
                  ,arrhythmiaYs[j]);
      }

  // The smoothed percent line is drawn right after the bars, so the raw lines painted later stay
  // on top.
  if (smoothError) {
    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON  );
    g.setStroke(lineStroke);

     g.setColor(Theme.axisColor); // avg smoothed line
     g.drawPolyline(xCoords, smoothErrorYs, visibleCount);
  }

    g.setStroke(gridStroke);
    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF  );
    System.nanoTime();

  //---------------------------  vertical grid lines at the date labels  -------------------------
    g.setColor(gridColor);
  // Vertical grid lines use the same xLabelStep and xPositions[i+1] as drawDateLabels, so they
  // line up with the date ticks.
  for (int i=0; i < lastVisible; i+=xLabelStep) {
      if (i >= firstVisible-1) {
        viewCursorX = -viewPosition.x + xPositions[i+1];
        g.drawLine(viewCursorX,0, viewCursorX, plotArea.height);
      }
  } //for
    System.nanoTime();
    System.nanoTime();

    g.setStroke(defaultStroke);
  //--------------------------- today's start marker  ------------------------------
    if (stats.getTodayStart()!=-1 && stats.getTodayStart() > firstVisible && stats.getTodayStart() < lastVisible) {
    // The marker sits half a step left of today's first element, between it and the previous one;
    // -1 means none, and only starts strictly inside the visible range are drawn.
    g.setColor( hoverMarkerColor);
    viewCursorX = -viewPosition.x + xPositions[stats.getTodayStart()+1]  - step/2;
    g.drawLine( viewCursorX,0, viewCursorX, plotArea.height);
    }//if
    System.nanoTime();
    System.nanoTime();

  //--------------------------- session start marker  -----------------------------------------------
    if (stats.getSessionStart()!=-1 && stats.getSessionStart() > firstVisible && stats.getSessionStart() < lastVisible) {
    // The session start marker uses the same half-step placement and range check.
    g.setColor(selectMarkerColor);
    viewCursorX = -viewPosition.x + xPositions[stats.getSessionStart()+1] - step/2;
    g.drawLine( viewCursorX,0, viewCursorX, plotArea.height);
    }//if

  System.nanoTime();
  System.nanoTime();

    //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^   DRAW THE POLYLINES     ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON  );
    g.setStroke(defaultStroke);

    g.setColor(Theme.textColor);  // speed line
    // Raw speed and lag lines over the visible slice; visibleCount limits the points taken.
    g.drawPolyline(xCoords,speedYs,visibleCount);

    g.setColor(errorColor);
    g.drawPolyline(xCoords,errorYs,visibleCount);

    // A one-point polyline draws no segment, so a single element gets dots for its lag and percent
    // values instead.
    if  (stats.hitCount()==1) { //single point
    	temp = (int) Math.round(stats.getLag(0) * pixelsPerError);
        g.setColor(errorColor);
        g.fillOval(xCoords[0] -2, y0a-temp -2 ,4,4);
        g.setColor(Color.BLACK);
        g.drawOval(xCoords[0] -2, y0a-temp -2,4,4);
        temp = (int) Math.round(stats.getPercent(0) * pixelsPerArrhythmia);
        g.setColor(Theme.axisColor);
        g.fillOval(xCoords[0] -2, y0a-temp -2 ,4,4);
        g.setColor(Color.BLACK);
        g.drawOval(xCoords[0] -2, y0a-temp -2,4,4);
    }

    g.setStroke(lineStroke);
  // Smoothed lines use the thick stroke; their arrays exist only while the matching switch is on.
  if (smoothSpeed) {
    g.setColor(speedSmoothColor);  // smoothed speed line
    g.drawPolyline(xCoords, smoothSpeedYs, visibleCount);
  }

  if (smoothArrhythmia) {
     g.setColor(arrhythmiaColor);  // smoothed arrhythmia line
     g.drawPolyline(xCoords,smoothArrhythmiaYs, visibleCount);
  }

    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF  );

    g.setStroke( defaultStroke);
  //--------------------------- highest speed dot with its value  ----------------------------------------------
  if (currentIndex>= firstVisible && currentIndex< lastVisible) {
    int dotX;
    dotX = -viewPosition.x + xPositions[currentIndex+1];
    // The value text goes 7 px right of the dot, or to its left when it would come within
    // valueWidth + 10 px of the right edge.
    if (dotX < size.width - (valueWidth+10))
        dotX += 7;
    else
    	dotX -= (valueWidth+7);
    g.setColor(Theme.textColor);
    g.fillOval(-viewPosition.x + xPositions[currentIndex+1]-2
               ,speedPixelYs[currentIndex] -2
               ,4,4);
    g.drawString(currentValueText,dotX,speedPixelYs[currentIndex]-2 );
    g.setColor(Color.BLACK);
    g.drawOval(-viewPosition.x + xPositions[currentIndex+1]-2
               ,speedPixelYs[currentIndex] -2
               ,4,4);
  }

  }//drawSeries


  /**
   * Flips the setting, saves it and rebuilds the layout, which reallocates the visible smoothed
   * arrays before the next paint reads them.
   */
  public final void toggleSpeedSmoothing() {
    smoothSpeed = !smoothSpeed;
    MainWindow.settings.setBoolean("stat.smoothingSpeed", smoothSpeed); // кешируем настройки
    refreshLayout();
    repaint();
  }

  public final void toggleArrhythmiaSmoothing() {
    smoothArrhythmia = !smoothArrhythmia;
    MainWindow.settings.setBoolean("stat.smoothingArhyt", smoothArrhythmia); // кешируем настройки
    refreshLayout();
    repaint();
  }

  public final void toggleErrorSmoothing() {
    smoothError = !smoothError;
    MainWindow.settings.setBoolean("stat.smoothingError", smoothError); // кешируем настройки
    refreshLayout();
    repaint();
  }

  /**
   * Reloads the stored step so that turning auto off returns to it; rebuildView then lays out the
   * view in the new mode.
   */
  public final void toggleStepAuto() {
    stepAuto =!stepAuto;
    MainWindow.settings.setBoolean("stat.stepAuto", stepAuto); // кешируем настройки
    step = MainWindow.settings.getInteger("stat.stepValue");
    rebuildView();
  }

  /** Reloads the step option and rebuilds the view */
  public final void reloadStep() {
    step = MainWindow.settings.getInteger("stat.stepValue");
    rebuildView();
  }

  /** Computes internally, which elements in the date is visible now.
   */
  @Override
  protected final void computeVisibleRange() {
    // Add extra range of elements at the edges, so that there will be no white gaps at edges due fast moving
    firstVisible = (viewPosition.x - leftOffset )/step;
      // Scroll 406, leftOffset 8 and step 10 give 398/10 = 39, minus one element of margin = 38;
      // never below 0.
      firstVisible--;  if (firstVisible < 0) firstVisible = 0;
    lastVisible = stats.hitCount();
      // The range covers a screen width of elements plus one when that many remain, then 3 more,
      // capped at hitCount(): with 100 hits and width 600 it runs 38..99, then 102 is capped to
      // 100, giving 62 visible.
      if ( stats.hitCount()-firstVisible>(size.width/step))
        lastVisible = firstVisible + size.width/step+1;
      lastVisible += 3;  if (lastVisible > stats.hitCount()) lastVisible= stats.hitCount();
    visibleCount = lastVisible - firstVisible;

    // Arrays are reallocated on each call at the visible length, so drawPolyline gets exactly
    // visibleCount points.
    xCoords   = new int[visibleCount];
    speedYs   = new int[visibleCount];
    errorYs   = new int[visibleCount];
    arrhythmiaYs   = new int[visibleCount];

    if (smoothSpeed) {
        smoothSpeedYs = new int[visibleCount];
    }
    if (smoothArrhythmia) {
        smoothArrhythmiaYs = new int[visibleCount];
    }
    if (smoothError) {
        smoothErrorYs = new int[visibleCount];
    }

    int i,j;
    for (i=firstVisible,j=0;i<lastVisible;i++,j++) {

      // Screen X is the stored layout X minus the scroll offset.
      xCoords[j] = -viewPosition.x + xPositions[i+1];

      speedYs[j] = speedPixelYs[i];
      if (smoothSpeed) {
        smoothSpeedYs[j]= smoothSpeedPixelYs[i];
      }

      errorYs[j] = errorPixelYs[i];
      if (smoothArrhythmia) {
        smoothArrhythmiaYs[j]= smoothArrhythmiaPixelYs[i];
      }

      arrhythmiaYs[j] = arrhythmiaPixelYs[i];
      if (smoothError) {
        smoothErrorYs[j]= smoothErrorPixelYs[i];
      }

    }
  }

  /**
   * All six arrays are allocated at full length, whatever the smoothing switches.
   */
  private void computePixelPositions() {
    speedPixelYs = new int[stats.hitCount()];
    errorPixelYs = new int[stats.hitCount()];
    arrhythmiaPixelYs = new int[stats.hitCount()];
    smoothSpeedPixelYs = new int[stats.hitCount()];
    smoothArrhythmiaPixelYs = new int[stats.hitCount()];
    smoothErrorPixelYs = new int[stats.hitCount()];
    for (int i=0; i<stats.hitCount(); i++) {
      // Y is the band bottom minus the scaled value: hit 350 with minimum 200 at 0.49 px per unit
      // is 74 px up, so Y = 160 - 74 = 86.
      speedPixelYs[i] = y0 - (int) Math.round((stats.getHit(i) - minValue)*pixelsPerSpeed);
      smoothSpeedPixelYs[i] = y0 - (int) Math.round((stats.getSmoothedHit(i) - minValue)*pixelsPerSpeed);
      // Lag values use pixelsPerError and percent values pixelsPerArrhythmia; the two are equal
      // because compute gives them the same range.
      errorPixelYs[i] = y0a - (int) Math.round(stats.getLag(i) * pixelsPerError);
      smoothArrhythmiaPixelYs[i] = y0a - (int) Math.round(stats.getSmoothedLag(i) * pixelsPerError);
      arrhythmiaPixelYs[i] = y0a - (int) Math.round(stats.getPercent(i) * pixelsPerArrhythmia);
      smoothErrorPixelYs[i] = y0a - (int) Math.round(stats.getSmoothedPercent(i) * pixelsPerArrhythmia);
    }
  }


  /** Displays the element statistics that currently is hovered (followed cursor) in a overlay boxes  */
  @Override
  protected final void drawHoverMarker(final Graphics2D g) {

    g.setFont(Theme.labelFont);
    System.nanoTime();
    g.setStroke(markerStroke);
    // Mouse cursor hover
    int  hoverX = isMouseInside() ? hoverPoint.x: mousePoint.x;
    int  hoverY = isMouseInside() ? hoverPoint.y: mousePoint.y;

    // Adding half a step rounds to the nearest element: scroll 406, x 120, leftOffset 8 and step
    // 10 give 523/10 = 52, whose screen X is 122.
    hoveredIndex= (viewPosition.x + hoverX -leftOffset + step/2)/step;
            // tip box geometry
            final int boxWidth = labelWidth + padding*2 ;
            // The box holds four text lines plus 3 px, with padding on both sides.
            final int boxHeight = labelHeight*4+3+ padding*2;
            int adjustX = labelOffset;
            int adjustY = boxHeight + tooltipExtra;

            // Out-of-range indices draw nothing and send no note; near the right edge the box
            // moves to the left of the cursor.
            if (hoveredIndex>=0 && hoveredIndex < stats.hitCount()) {
                // keep the box inside the canvas borders
                if (hoverX > size.width - (boxWidth + labelOffset) -3) {
                    // draw to the left side
                    adjustX = -(boxWidth + labelOffset);
                }
                // Near the top edge the box moves below the cursor.
                if (hoverY < boxHeight + tooltipExtra + 3) {
                    adjustY = -tooltipExtra;
                }

            // The dot X matches the element's drawn X, less 2 to centre a 4 px dot.
            int dotX = -viewPosition.x + xPositions[hoveredIndex+1] - 2;

            // dots of the hovered element on each graph
            temp = (int) Math.round((stats.getHit(hoveredIndex) - minValue) * pixelsPerSpeed);
            g.setColor(speedColor);
            g.fillOval(dotX, y0 - temp - 2, 4, 4);
            g.setColor(Color.BLACK);
            g.drawOval(dotX, y0 - temp - 2, 4, 4);
            temp = (int) Math.round(stats.getLag(hoveredIndex) * pixelsPerError);
            g.setColor(errorColor);
            g.fillOval(dotX, y0a - temp - 2, 4, 4);
            g.setColor(Color.BLACK);
            g.drawOval(dotX, y0a - temp - 2, 4, 4);
            temp = (int) Math.round(stats.getPercent(hoveredIndex) * pixelsPerArrhythmia);
            g.setColor(Theme.axisColor);
            g.fillOval(dotX, y0a - temp - 2, 4, 4);
            g.setColor(Color.BLACK);
            g.drawOval(dotX, y0a - temp - 2, 4, 4);

                /* <tooltip box> */
                g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON  );
                // A 10% black rounded box acts as a shadow, then a 90% white box inset by 1 px
                // forms the body.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
                g.setColor(Color.BLACK); // shadow border
                g.fillRoundRect(hoverX + adjustX,hoverY - adjustY, boxWidth,boxHeight,cornerRadius,cornerRadius);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
                g.setColor(Color.WHITE);
                //  +1px offset
                g.fillRoundRect(hoverX + adjustX+1,hoverY - adjustY+1, boxWidth-2,boxHeight-2,cornerRadius,cornerRadius);
                g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF  );

                // date label of the hovered element
                g.setColor(Color.BLACK);
                // The date is right-aligned at the box's right padding using the measured sample
                // width.
                g.drawString((String) dateLabels.get(hoveredIndex), hoverX - dateLabelWidth + adjustX + boxWidth-padding,hoverY -adjustY + labelHeight );
                g.setFont(Theme.smallFont);
                g.setColor(Theme.textColor);
                // The speed line is in words per minute (divided by 5) or characters per minute,
                // per the setting.
                if (MainWindow.settings.getBoolean("speedPerWords"))
                  g.drawString( new StringBuffer().append(Math.round(stats.getHit(hoveredIndex) / 5)).append(" ").append(wpmLabel).toString(),
                  hoverX + adjustX+padding,hoverY -adjustY + labelHeight *2+3 * 2);
                else
                  g.drawString( new StringBuffer().append(Math.round(stats.getHit(hoveredIndex))).append(" ").append(cpmLabel).toString(),
                  hoverX + adjustX+padding,hoverY -adjustY + labelHeight * 2 +3 * 2);

          g.setColor(arrhythmiaColor);
                // The lag value with a percent sign, then the rate with two decimals and the error
                // count.
                g.drawString(stats.getLag(hoveredIndex) + " %",
                    hoverX + adjustX+padding,hoverY -adjustY + labelHeight*3+9);
                g.setColor(Theme.axisColor);
                g.drawString(Theme.formatNumber( stats.getRate(hoveredIndex), 2)
                    + " %" + "  " + "(" + stats.getErrorCount(hoveredIndex) + ")",
                    hoverX + adjustX+padding, hoverY-adjustY + (labelHeight*4+12));

          // Resets compositing to plain source so later drawing is opaque.
          g.setComposite( AlphaComposite.Src );

    // show the note of the hovered element
    if (hoveredIndex != lastHoveredIndex) {
      // The note is resent only when the hovered element changes; compute resets lastHoveredIndex
      // to a negative value, so the first hover after a rebuild always sends.
      lastHoveredIndex = hoveredIndex;
      listener.showNote( AnnotatedText.toHtml(stats.getNote(hoveredIndex)) );
    }
            }
  }



}
