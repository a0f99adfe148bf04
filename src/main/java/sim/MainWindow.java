/*
 * Runs a typing trainer in one Swing frame. main chooses or asks for a user name, creates the
 * per-user folders under the home directory and starts MainWindowLauncherThread. The constructor
 * shows a splash, loads settings and strings, holds a file lock against a second copy, builds the
 * absolutely placed panels and shows the window. generateText fills a TextBuffer (typing), then
 * processKey checks each key against the original text, moves the buffer, repaints highlights and,
 * at the end of the text, appends one line to the per-layout statistics file. Settings, strings,
 * keyboardView and the data paths are static, and the listener and task classes reach the frame
 * through the static helpers that take a MainWindow.
 */
package sim;

import java.applet.AudioClip;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;

import app.chart.StatsWindow;
import app.ui.Dialogs;
import app.ui.FontLabel;
import app.ui.MessageDialogs;
import app.ui.OpaquePanel;
import app.ui.ProgressBar;
import app.ui.TiledImagePanel;

public class MainWindow extends JFrame
{
    /**
     * Both flags are set only from main's command-line arguments: printInfo prints system and path
     * details during construction, and printTrace lets logError print stack traces.
     */
    static boolean printInfo = false;
    static boolean printTrace = false;
    /**
     * Every caught exception in the class ends here, so without the print_stack_trace argument
     * errors are dropped silently.
     */
    public static void logError(Exception e)
    {
        if (printTrace) e.printStackTrace();
    }
    private static int YEAR = 2012;

    static
    {
        int get = Calendar.getInstance().get(Calendar.YEAR);
        YEAR = get > YEAR? get: YEAR;
    }

    static final String VERSION = "mySimula 2012.09.19";
    /**
     * Static initializers run in textual order, so this string is built after the static block and
     * uses the adjusted YEAR.
     */
    static final String copyright = "Copyright © 2008–" +YEAR +" Example Author, mySimula.";
    public static boolean isPortable()
    {
        return false;
    }
    public static String getSuffix()
    {
        return "";
    }

    /**
     * Rows shown by both text areas, recomputed by calculateRowCount from textLength and
     * charsPerRow and capped at the maxRowsCount setting.
     */
    private int rowCount = 1;
    /**
     * The icons load when the class loads, before main runs, so the dialogs in main can use them.
     */
    private static final ImageIcon appIcon = ResourceLoader
            .loadIcon("mySimula.png");
    private static final ImageIcon userSelectIcon = ResourceLoader
            .loadIcon("jop/user.select.png");
    private static final ImageIcon userAddIcon = ResourceLoader
            .loadIcon("jop/user.add.png");
    private static final ImageIcon ss5Icon = ResourceLoader
            .loadIcon("ss5.png");
    public static ImageIcon getAppIcon()
    {
        return appIcon;
    }
    public static ImageIcon getSs5Icon()
    {
        return ss5Icon;
    }

    /**
     * If MONTHS has no translation, translate returns the key itself and the split yields a
     * one-element array.
     */
    public static String[] getMonths()
    {
        return translate("MONTHS").split(",");
    }

    AudioClip startSound = null;
    AudioClip exitSound = null;
    private AudioClip typeSound = null;
    /**
     * Layout file name for the layout selected in layoutBox; buildUi sets it and hands it to
     * KeyboardView.
     */
    static String fName;
    final Locale locale = new Locale("en", "US");
    /**
     * Modifier state handed to keyboardView.translateKey by processKey; resetTyping clears all
     * four at each new text.
     */
    boolean shiftHeld = false;
    boolean ctrlHeld = false;
    boolean altHeld = false;
    boolean altGrHeld = false;
    /**
     * Kept in a field because startMainLoop removes every key listener from the frame.
     */
    KeyListener keyListener;

    public static String getLayoutFileName()
    {
        return fName;
    }

    private static Font editorFont;

    public static Font getEditorFont()
    {
        return editorFont;
    }

    /**
     * Created in the constructor; static helpers that read it, such as getPointerStats, must not
     * run before construction.
     */
    public static Options settings;
    /**
     * Loaded first in main for the default language, then again in the constructor and by
     * reloadStrings for the language stored in settings.
     */
    private static HashMap strings;
    /**
     * appDataPath is the .mySimula folder in the home directory (or beside the program if
     * user.home is empty); userDataPath is the current user's subfolder inside it.
     */
    private static String appDataPath;
    static String userDataPath;
    private static String startupPath;
    private static String startupUri;
    boolean initialized = false;
    SplashDialog splash = null;

    private UpdateChecker updateChecker;
    MenuItem trayItem = null;

    /**
     * Set by initDefaults and read by layoutComponents. The gap values used with centerX are
     * percentages of the centre panel's width, the Point offsets are pixel shifts from the centre
     * panel's top-left corner, and topGap and keyboardGap are pixels.
     */
    private Point offsetLayout;
    private int layoutGap;
    private Point offsetSpeed;
    private int speedGap;
    private Point offsetLayoutC;
    private int modeGap;
    private Point offsetBottom;
    private int statusGap;
    private int topGap;
    private int keyboardGap;
    private int panelBottom;
    private boolean topVisible;
    private boolean speedVisible;
    private boolean statusVisible;
    private boolean bottomAnchored;
    private boolean statusBelow;
    /**
     * paint calls layoutComponents only after buildUi sets this, because before that the panels
     * being placed do not exist.
     */
    private boolean painted = false;
    SpeedGraph speedGraph;

    FontLabel topRightLabel;
    Vector fontLabels;
    boolean ready = false;
    /**
     * Characters requested from the text generator; updateModeInfo and updateModeValue set it from
     * the mode's stored length.
     */
    int textLength = 100;
    boolean backspaceEnabled = true;
    boolean punctuationEnabled = false;
    /**
     * Number of finished texts after which statistics open; null turns this off. countdown is the
     * running copy that processKey decrements.
     */
    Integer showStatsAfter = null;
    /**
     * Built by computeCharOffsets for the current text and read by scrollCaret, which uses
     * caretRect.y to scroll the target area.
     */
    int[] charOffsets;
    Rectangle caretRect;
    private String generatedText = null;
    boolean generating = false;
    boolean useBreaks = false;
    /**
     * Records each wrong character at its position; resetTyping replaces it with one sized to the
     * new text.
     */
    AnnotatedText errorTracker;
    private long nanoStart = 0;
    Integer countdown = null;
    private Timer mainTimer = null;
    private ActionListener mainTickListener = null;
    /**
     * Wrong keystrokes per expected character, indexed by the lower-cased char value; countKey
     * fills it and buildStats reads it.
     */
    private int[] keyCounts;
    int layoutIndex = 0;
    /**
     * Extra width added to both scroll panes in updateLayout, about four fifths of one column.
     */
    private int columnBonus = 0;
    long lastTick = 0;
    private Timer speedTimer = null;
    String timerText = "";
    Timer clockTimer = null;
    /**
     * Scratch fields for formatElapsed; elapsedMillis is its input and the other three are
     * overwritten on every call.
     */
    long elapsedMillis;
    long tenths;
    long seconds;
    long minutes;
    /**
     * Held from startup until exitApplication releases it and deletes the lock file.
     */
    static FileLock instanceLock = null;
    static String lockSuffix = ".tmp";
    public static MainWindow instance = null;
    private static String userName;
    private Insets insets;
    private Dimension size;
    TiledImagePanel backgroundPanel;
    int dragX;
    int dragY;

    private Point dragStart = null;
    private int charsPerRow = 100;
    float keyScale = 1f;
    /**
     * Mistyped characters and their context from addErrorSymbols; generateText trims them and
     * passes them to the generator.
     */
    Set errorSymbols = new HashSet();

    /**
     * Pixel and percentage defaults for layoutComponents; buildUi calls this first, since the
     * layout code reads these fields.
     */
    private void initDefaults()
    {
        offsetLayout = new Point(0, -121);
        offsetSpeed = new Point(0, -150);
        offsetLayoutC = new Point(0, -115);
        offsetBottom = new Point(0, 167);

        layoutGap = 16;
        speedGap = 50;
        modeGap = 82;
        statusGap = 50;

        topGap = 143;
        keyboardGap = 12;
        panelBottom = 0;

        topVisible = false;
        speedVisible = false;
        statusVisible = false;
        bottomAnchored = true;
        statusBelow = true;
    }

    // horizontal offset that puts the panel's centre at the given percentage of the center panel's width
    private int centerX(int i, JPanel panel)
    {
        // With a centre panel 800 wide, i = 50 and a panel 300 wide this gives 400 - 150 = 250.
        return centerPanel.getPreferredSize().width * i / 100 - panel.getPreferredSize().width /2;
    }

    /**
     * Sets the panel to its preferred size. x is base.x + offset.x plus centerX for xAlign
     * percent, and y is base.y + offset.y + yAlign.
     */
    private void placePanel(JPanel panel, Point base, int xAlign, Point offset, int yAlign)
    {
        Dimension prefs = panel.getPreferredSize();
        panel.setBounds(base.x + offset.x + centerX(xAlign, panel), base.y + offset.y + yAlign, prefs.width,
                prefs.height);
    }

    /**
     * Unlike placePanel, xAlign here is an absolute x in pixels, and base.x and offset.x are
     * ignored.
     */
    private static void placeAt(JPanel panel, Point base, Point offset, int yAlign, int xAlign)
    {
        Dimension prefs = panel.getPreferredSize();
        panel.setBounds(xAlign, base.y + offset.y + yAlign, prefs.width, prefs.height);
    }

    /**
     * backgroundPanel has a null layout, so every child gets explicit bounds here. The centre
     * panel is placed first because the stats, speed, mode, bottom and keyboard positions are all
     * taken from its location and bottom edge.
     */
    public final void layoutComponents()
    {
        int helperInt;
        // Content width plus one; the horizontal centring below subtracts one again for the centre
        // panel and keyboard.
        int width = getContentPane().getWidth() + 1;
        size = topRightLabel.getPreferredSize();
        // Right-aligned 12 pixels from the content edge and 7 pixels below the top inset.
        topRightLabel.setBounds(width - 12 - size.width + insets.left, 7 + insets.top, size.width, size.height);
        size = centerPanel.getPreferredSize();
        centerPanel.setBounds(width / 2 - size.width / 2 - 1 + insets.left, topGap + insets.top, size.width,
                size.height);
        // Bottom edge of the centre panel; the keyboard and bottom panel are placed from it. It is
        // recomputed after the maximized re-centring below.
        panelBottom = centerPanel.getBounds().y + centerPanel.getPreferredSize().height;
        Point centerPoint = centerPanel.getLocation();
        size = titlePanel.getPreferredSize();
        titlePanel.setBounds(width / 2 - size.width / 2 + insets.left, 0 + insets.top, size.width, size.height);

        if (!settings.getBoolean("keybVisible"))
        {
            int keybHeight = keyboardView.getSize().height;
        }

        size = statsPanel.getPreferredSize();
        statsPanel.setBounds(centerPoint.x + offsetLayout.x + centerX(layoutGap, statsPanel),
                centerPoint.y + offsetLayout.y, size.width, size.height);
        // Three placements run in turn and the last one, placeAt, sets the final bounds: x fixed
        // at -21 and y 121 pixels above the centre panel's top.
        placePanel(statsPanel, centerPoint, layoutGap, offsetLayout, 0);
        placeAt(statsPanel, centerPoint, offsetLayout, 0, -21);

        size = speedGraph.getPreferredSize();
        speedGraph.setBounds(centerPoint.x + offsetSpeed.x + centerX(speedGap, speedGraph),
                centerPoint.y + offsetSpeed.y, size.width, size.height);

        size = modePanel.getPreferredSize();
        modePanel.setBounds(centerPoint.x + offsetLayoutC.x + centerX(modeGap, modePanel),
                centerPoint.y + offsetLayoutC.y, size.width, size.height);
        // The final placement right-aligns the mode panel at content width minus its width plus
        // 15, and 115 pixels above the centre panel.
        placeAt(modePanel, centerPoint, offsetLayoutC, 0, width - size.width + 15);

        int height = getContentPane().getHeight() + 1;

        // When maximized, the centre panel and the visible keyboard are centred vertically in the
        // space under a 100-pixel top band. Example: a height of 900 and 500 pixels of content
        // give (900 - 500 - 100) / 2 + 100 = 250.
        if (isMaximized(this))
        {
            helperInt = centerPanel.getPreferredSize().height;
            if (settings.getBoolean("keybVisible"))
                helperInt += keyboardView.getPreferredSize().height;
            centerPanel.setLocation(centerPanel.getLocation().x, (height - helperInt - 100) / 2 + 100);
        }
        centerPoint = centerPanel.getLocation();

        panelBottom = centerPanel.getBounds().y + centerPanel.getPreferredSize().height;

        helperInt = 0;
        // With the keyboard hidden in mini-window mode, the keyboard's height is taken off the
        // bottom panel's y.
        if (!settings.getBoolean("keybVisible") && settings.getBoolean("miniWindow"))
            helperInt = keyboardView.getPreferredSize().height;
        placePanel(bottomPanel, centerPoint, statusGap, offsetBottom, (statusBelow ? panelBottom : 0) - helperInt);
        // Only the x from placePanel is kept; the bottom panel always sits 21 pixels above the
        // content's bottom edge.
        bottomPanel.setLocation(new Point(bottomPanel.getLocation().x, height - 21));

        size = keyboardView.getPreferredSize();

        helperInt = keyboardGap + insets.top;
        // With bottomAnchored the keyboard starts keyboardGap below the centre panel, otherwise
        // keyboardGap from the top.
        if (bottomAnchored)
            helperInt += panelBottom;
        // With bottomAnchored the keyboard starts keyboardGap below the centre panel, otherwise
        // keyboardGap below the top inset.
        keyboardView.setBounds(width / 2 - size.width / 2 - 1 + insets.left, helperInt, size.width, size.height);

        Dimension historyPanelSize = historyPanel.getPreferredSize();
        Insets historyPanelInsets = historyPanel.getInsets();
        Dimension selectPanelSize = layoutSelectPanel.getPreferredSize();
        // Right-aligns the layout selector inside historyPanel, 45 pixels in from its preferred
        // right edge.
        layoutSelectPanel.setBounds(historyPanelSize.width - selectPanelSize.width - 33 - 12 + historyPanelInsets.left,
                0 + historyPanelInsets.top, selectPanelSize.width, selectPanelSize.height);
    }

    /**
     * Builds every component in a fixed order. Defaults and insets come first because updateLayout
     * and layoutComponents read them. The text areas are sized before the layout box, and the
     * centre panel's preferred size is set before the first layoutComponents call.
     */
    private void buildUi()
    {
        initDefaults();
        // Read by updateLayout's setSize and by layoutComponents, so it is taken before either
        // runs.
        insets = getInsets();
        calculateRowCount();
        editorFont = new Font("Monospaced", settings.getBoolean("fontBold") ? Font.BOLD : Font.PLAIN,
                settings.getInteger("fontSize"));
        // The text areas and progress bar do not exist yet, so this call only sizes and places the
        // window. It reserves 240 pixels for the keyboard while keyboardView is null.
        updateLayout(true);
        setFocusTraversalKeysEnabled(false);
        setIconImage(appIcon.getImage());
        // Closing the frame does nothing by itself; the close is left to the window listener added
        // next.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowCloseListener(this));

        backgroundPanel = new TiledImagePanel(settings.getColor("colorBackground"),
                settings.getBackgroundImage(), settings.getInteger("backgroundImgVariant"),
                settings.getBoolean("rendering"), !settings.getString("background").equals("color"));
        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel, BorderLayout.CENTER);
        // Children of the background panel are positioned only by layoutComponents.
        backgroundPanel.setLayout(null);
        topRightLabel = new FontLabel(Theme.titleFont, Color.BLACK, null);
        topRightLabel.setForeground(settings.getColor("colorFontAbout"));
        topRightLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        topRightLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        topRightLabel.addMouseListener(new BorderHoverListener(this));

        speedGraph = new SpeedGraph(true);
        // The six labels fill this 3-by-2 grid row by row in the order they are added to
        // fontLabels.
        statsPanel = new LayoutPanel(4, new Dimension(325, 90), new GridLayout(3, 2), false, 10, 1);
        statsPanel.setPadding(0, 0, 7, 14);
        Font l = Theme.labelFont;
        meanLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), null, 4,
                null, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        speedLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), "...");
        deviationLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), null, 4);
        consistencyLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), "...");
        errorsTitleLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), null, 4);
        errorsLabel = new FontLabel(l, settings.getColor("colorFontTopLeft"), "<html><b>0</b> (<b>0,0</b> %)");
        // addListeners walks the same vector to give every stats label one shared mouse listener.
        fontLabels = new Vector<FontLabel>();
        fontLabels.add(meanLabel);
        fontLabels.add(speedLabel);
        fontLabels.add(deviationLabel);
        fontLabels.add(consistencyLabel);
        fontLabels.add(errorsTitleLabel);
        fontLabels.add(errorsLabel);
        for (Component item: (Vector<Component>) fontLabels)
            statsPanel.addItem(item);

        modeInfo = new ModeInfoPanel();
        modeInfo.setPreferredSize(new Dimension(300, 60));
        modeInfo.addActionListener(new ModeChangeListener(this));
        modePanel = new LayoutPanel(2, new Dimension(343, 76), new FlowLayout(FlowLayout.CENTER, 10, 8), true, 10,
                0);
        modePanel.setOutline(0, 0, 0, 0, 16, 16);
        modePanel.addItem(modeInfo);
        modePanel.setPadding(0, 0, 7, 14);

        // FlowLayout stacks the children in the order added: progress bar, error bar, target area,
        // then the spacer and typed area when the second area is on, then historyPanel.
        // toggleSecondArea keeps that order.
        centerPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.CENTER, 0, 0), null);
        errorBar = new ErrorBar(false, null, null);

        spacer = new OpaquePanel(false, null);
        progressBar = new ProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setValue(0);
        progressBar.setFont(Theme.progressFont);
        progressBar.setBackground(settings.getColor("colorProgress"));
        progressBar.setForeground(settings.getColor("colorFontProgress"));
        centerPanel.add(progressBar);
        centerPanel.add(errorBar);

        targetScroll = new JScrollPane();
        typedScroll = new JScrollPane();

        targetArea = new JTextArea();
        centerPanel.add(targetScroll);
        // The spacer and typed area join the centre panel only when the second text area is
        // enabled; toggleSecondArea adds or removes them later.
        if (settings.getBoolean("dsplSecondTextArea"))
            centerPanel.add(spacer);

        targetArea.setRows(rowCount);
        targetArea.setColumns(charsPerRow);
        // Neither text area is editable or focusable, so keystrokes go to the frame's key listener
        // and the areas only display text.
        targetArea.setEditable(false);
        targetArea.setFocusable(false);
        targetArea.setFont(editorFont);
        targetArea.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
        targetArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
        targetArea.setLineWrap(true);
        targetArea.setBackground(settings.getColor("colorBackFieldFirst"));

        typedArea = new JTextArea();
        if (settings.getBoolean("dsplSecondTextArea"))
            centerPanel.add(typedScroll);

        typedArea.setRows(rowCount);
        typedArea.setColumns(charsPerRow);
        typedArea.setEditable(false);
        typedArea.setFocusable(false);
        typedArea.setFont(editorFont);
        typedArea.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
        typedArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
        typedArea.setLineWrap(true);
        targetArea.setFont(editorFont);
        typedArea.setFont(editorFont);
        // The typed area gets its own caret shown at the typing position, which paintHighlights
        // moves and recolours.
        caret = new DefaultCaret();
        caret.setBlinkRate(400);
        typedArea.setCaret(caret);
        caret.setVisible(true);

        targetScroll.setViewportView(targetArea);
        typedScroll.setViewportView(typedArea);
        targetScroll.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Theme.borderColor));
        typedScroll.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Theme.borderColor));

        // Both scroll bars are always shown, so a scroll pane's width does not change when the
        // text overflows.
        targetScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        typedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        layoutBox = LayoutLoader.loadLayout(253);
        layoutBox.setFocusable(false);
        layoutBox.setFont(Theme.comboFont);

        // An index of -3 makes the layout be looked up by the default locale's country, then by a
        // fixed file name.
        if (settings.getInteger("indexLayout") == -3)
        {
            Integer index = null;
            String[] langs =
            {
                Locale.getDefault().getCountry() + ".basic.xml",
                "RU.basic.xml"
            };

            // first layout found wins, otherwise the first layout in the list
            for (int i = 0; i < langs.length; i++)
            {
                index = LayoutLoader.findLayout(langs[i]);
                if (index != null)
                    break;
                index = 0;
            }
            settings.setInt("indexLayout", index);
        }
        // Clamps the stored index into the combo's range. Example: with 5 layouts, an index of 7
        // is lowered step by step to 4. An empty list drives it to -1, and the next test sets it
        // back to 0.
        if (settings.getInteger("indexLayout") < 0)
            settings.setInt("indexLayout", 0);
        while (settings.getInteger("indexLayout") > layoutBox.getItemCount() -1)
            settings.setInt("indexLayout", settings.getInteger("indexLayout") -1);
        if (settings.getInteger("indexLayout") < 0)
            settings.setInt("indexLayout", 0);
        layoutBox.setSelectedIndex(settings.getInteger("indexLayout"));
        // The boolean result is ignored here; the call only records the index.
        updateLayoutIndex(layoutBox.getSelectedIndex());
        fName = LayoutLoader.layoutName(layoutBox.getSelectedIndex());

        // historyPanel is 40 pixels high and 20 pixels narrower than the target scroll pane;
        // getTargetHeight later resizes it to 50 high and 33 narrower.
        Dimension preferredSize = targetScroll.getPreferredSize();
        preferredSize.height = 40;
        preferredSize.width -= 20;
        historyPanel = new OpaquePanel(false, null, preferredSize);

        // The selector panel is the combo's preferred size plus 18 pixels of width and 16 of
        // height.
        layoutSelectPanel = new LayoutPanel(1, new Dimension(layoutBox.getPreferredSize().width + 18, layoutBox
                .getPreferredSize().height + 16), new FlowLayout(FlowLayout.CENTER, 0, 7), true, 0, 3);
        layoutSelectPanel.setOutline(0, -10, 0, 10, 16, 16);
        layoutSelectPanel.addItem(layoutBox);

        titlePanel = new LayoutPanel(1, new Dimension(300, 55), new BorderLayout(0, 0), true, 15, 3);
        titlePanel.setOutline(0, -9, 0, 9, 16, 16);

        // The title panel is prepared and coloured but kept hidden.
        titlePanel.prepare();
        titlePanel.setFramed(false);
        titlePanel.setColors(new Color(1f, 1f, 1f, 0.7f), new Color(1f, 1f, 1f, 1f));
        titlePanel.setVisible(false);

        centerPanel.add(historyPanel);

        try
        {
            // A failure to build the keyboard is only logged, and the code that follows goes on
            // reading keyboardView.
            keyboardView = new KeyboardView(fName, keyScale);
            JPanel panel = new JPanel();
            panel.setPreferredSize(new Dimension(300, 100));
        }
        catch (Exception e)
        {
            logError(e);
        }

        // Height is the progress bar, three error-bar heights, two text-area heights, a 7-pixel
        // gap and the history panel. updateLayout replaces this with its own sum on the next call.
        centerPanel.setPreferredSize(new Dimension(targetScroll.getPreferredSize().width + 100, progressBar
                .getPreferredSize().height
                + errorBar.getPreferredSize().height * 3 + (targetScroll.getPreferredSize().height << 1) + 7 * 1
                + historyPanel.getPreferredSize().height));

        bottomPanel = new OpaquePanel(false, new FlowLayout());
        bottomLabel = new FontLabel(Theme.smallFont, settings.getColor("colorFontBottom"), null);
        bottomPanel.add(bottomLabel);

        // UiTextUpdater runs later on the event thread.
        refreshLater();

        // Placed once before the children are added and once after. painted is set in between, so
        // every paint after this point also lays out.
        layoutComponents();
        painted = true;

        historyPanel.add(layoutSelectPanel);
        backgroundPanel.add(titlePanel);
        backgroundPanel.add(topRightLabel);
        backgroundPanel.add(bottomPanel);
        backgroundPanel.add(centerPanel);
        backgroundPanel.add(modePanel);
        backgroundPanel.add(statsPanel);
        backgroundPanel.add(speedGraph);
        if (settings.getBoolean("keybVisible"))
            backgroundPanel.add(keyboardView);
        layoutComponents();
    }

    /**
     * Queues UiTextUpdater on the event thread rather than running it at once.
     */
    private void refreshLater()
    {
        SwingUtilities.invokeLater(new UiTextUpdater(this));
    }

    /**
     * Refreshes the main window's texts, then the titles of an open statistics window and the
     * labels and current page of an open help window.
     */
    public final void refresh()
    {
        this.refreshLater();
        if (statsWindow != null)
            statsWindow.refreshTitles();
        if (helpWindow != null)
        {
            helpWindow.refreshLabels();
            helpWindow.showPage(null, false);
        }
    }

    /**
     * Attaches frame, mouse, key and per-label listeners. The key listener is also stored in
     * keyListener, because startMainLoop strips all key listeners from the frame.
     */
    private void addListeners()
    {
        addComponentListener(new WindowResizeListener(this));
        addWindowStateListener(new WindowStateChangeListener(this));
        addWindowListener(new WindowCloseListener(this));
        addWindowFocusListener(new MainWindowFocusListener(this));

        addMouseListener(new MainWindowMouseListener(this));
        addMouseMotionListener(new MainWindowDragListener(this));

        // The frame itself takes focus, since the text areas are not focusable.
        setFocusable(true);
        if (typedArea != null && typedArea.isVisible())
        {
            typedArea.addMouseListener(new TextAreaMouseListener(this));
            typedArea.addMouseMotionListener(new WindowMouseMotionListener(this));
        }
        keyListener = new MainWindowKeyListener(this);
        addKeyListener(keyListener);

        // Each change in the layout combo goes to LayoutChangeListener.
        layoutBox.addActionListener(new LayoutChangeListener(this));

        TopLeftFontColorMouse g = new TopLeftFontColorMouse(this);

        for (Component item: (Vector<Component>) fontLabels)
        {
            Component c = item;
            c.addMouseListener(g);
        }
        addMouseListener(new DoubleClickMaximizeListener(this));

        TopCenterFontColorMouse h = new TopCenterFontColorMouse(this);
        speedGraph.addMouseListener(h);

        AboutFontColorMouse i = new AboutFontColorMouse(this);
        topRightLabel.addMouseListener(i);

        ProgressFontColorMouse j = new ProgressFontColorMouse(this);
        progressBar.addMouseListener(j);

        BottomFontColorMouse k = new BottomFontColorMouse(this);
        bottomPanel.addMouseListener(k);
    }

    /**
     * Reads the mode 3 position and full length stored for the current layout code. Example: 250
     * and 1000 give "250 / 1000 (25 formatted to two decimals %)".
     */
    public static String getPointerStats()
    {
        int given = settings.getInteger("mode.3.pointer." +keyboardView.getCode());
        int whole = settings.getInteger("mode.3.fullLen." +keyboardView.getCode());
        return given +" / " +whole +" (" + Theme.formatNumber((double)given / whole *100, 2) +"%)";
    }

    /**
     * Shows an input dialog seeded with the current mode 3 pointer and stores whatever integer it
     * returns for the current layout code.
     */
    public static void editPointer(Component parent)
    {
        Integer p = Dialogs.showDialog(
            parent,
            "Изменение значения указателя:",
            TextGenerator.getDefaultText().toString(),
            settings.getInteger("mode.3.pointer." +keyboardView.getCode()),
            2,
            null);
        settings.setInt("mode.3.pointer." +keyboardView.getCode(), p);
    }

    public static void resetPointer()
    {
        settings.setInt("mode.3.pointer." +keyboardView.getCode(), 0);
        // fullLen becomes 1 rather than 0, so getPointerStats then reports 0 of 1 and a zero
        // percentage.
        settings.setInt("mode.3.fullLen." +keyboardView.getCode(), 1);
    }

    /**
     * Converts old statistics only when stat.version is not 1: each folder under statistics is
     * scanned for files named variant.*.stat, and each one is rewritten under the folder's name.
     */
    private void migrateStats()
    {
        if (settings.getInteger("stat.version") != 1)
        {
            File parent = new File(userDataPath +"statistics");
            if (parent.isDirectory())
            {
                // listFiles returns null for an unreadable folder, which the null test covers; the
                // inner loop makes the same call without that test.
                File[] files = parent.listFiles();
                if (files != null && files.length > 0)
                    for (File folder: files)
                        if (folder.isDirectory())
                            for (File file: folder.listFiles())
                                if (!file.isDirectory() && file.getName().startsWith("variant.") && file.getName().endsWith(".stat"))
                                    convertStatFile(folder.getName(), file);
            }
        }
        // Set even when no folder or file was found, so the scan is skipped while the stored
        // version stays 1.
        settings.setInt("stat.version", 1);
    }

    /**
     * An old record is a head, two spaces, then space-separated "code:values" pairs. A new record
     * is the head, "¤¤", then the pairs joined by "©", each written as the character with that
     * code, "®", and the values with ',' turned into '¤', then "¤¤" and an empty error report.
     * Example: "x y  97:3,1 98:2" becomes "x y¤¤a®3¤1©b®2¤¤".
     */
    private static void convertStatFile(String layoutName, File f)
    {
        // The new file sits beside the old one with "variant" in its name replaced by the folder
        // name. Example: variant.basic.stat in folder RU becomes RU.basic.stat.
        String from = f.getAbsolutePath();
        String fileName = f.getName();
        String pref = from.substring(0, from.lastIndexOf(fileName));
        String to = pref +fileName.replace("variant", layoutName);
        BufferedReader in = null;
        BufferedWriter out = null;
        boolean begin = true;

        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(from), "UTF-8"));
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(to), "UTF-8"));
            String str = null;
            while ((str = in.readLine()) != null)
            {
                int length = 0;
                // Blank lines and lines of one space are skipped; length is set only when the line
                // gets past both equality tests.
                if (str.equals("\n") || str.equals(" ") || (length = str.length()) == 0)
                    continue;
                if (begin)
                {
                    begin = false;
                    // Drops a leading U+FEFF byte-order mark from the first non-blank line, or
                    // skips that line if the mark is all it holds.
                    if (str.charAt(0) == 65279)
                    {
                        if (length < 2)
                            continue;
                        str = new String(str.substring(1));
                    }
                }
                // A line without a double space has no words[1]. The exception that follows is not
                // an IOException, so it leaves this method after the finally block, and the rename
                // is skipped.
                String[] words = str.split("  ");
                StringBuffer sb = new StringBuffer(words[0]).append("¤¤");
                boolean first = true;
                for (String s: words[1].split(" "))
                {
                    if (first)
                        first = false;
                    else
                        sb.append("©");
                    String[] duo = s.split(":");
                    // The numeric code becomes the character itself, and commas in the values
                    // become '¤'.
                    sb.append((char)Integer.valueOf(duo[0]).intValue()).append("®").append(duo[1].replace(',', '¤'));
                }
                sb.append("¤¤\n");
                out.write(sb.toString());
            }
        }
        catch (IOException e)
        {
            logError(e);
        }
        finally
        {
            if (in != null) try { in.close(); }
            catch (IOException e) { logError(e); }
            if (out != null) try { out.close(); }
            catch (IOException e) { logError(e); }
        }
        // The old file is renamed with a .back suffix even after an IOException, so the next scan
        // does not pick it up again.
        f.renameTo(new File(f.getAbsolutePath() + ".back"));
    }

    /**
     * Returns the key itself when it has no entry or the entry is empty. Example: translate("X")
     * with no entry gives "X".
     */
    public static String translate(String key)
    {
        String value;
        if ((value = (String)strings.get(key)) == null
                || value.equals(""))
            return key;
        return (String)strings.get(key);
    }

    /**
     * Reuses an open help window and only switches its page; otherwise creates one.
     */
    public final void showHelp(String page)
    {
        if (helpWindow != null)
        {
            helpWindow.openPage(page);
        }
        else
            helpWindow = new HelpWindow(page);
    }

    /**
     * Needs the statistics file of the current layout and variant; without it an error message is
     * shown and nothing opens.
     */
    final void openStats()
    {
        File statFile = new File(getStatFilePath());
        if (statFile.exists())
        {
            // A new window is built when none exists, when the last one was marked closed, or when
            // it has no data. A new window that comes up empty is disposed at once.
            if (statsWindow == null || statsClosed || statsWindow.isEmpty())
            {
                statsClosed = false;
                if (statsWindow != null)
                {
                    statsWindow.dispose();
                    statsWindow = null;
                }
                statsWindow = new StatsWindow(instance);
                if (statsWindow.isEmpty())
                {
                    statsWindow.dispose();
                    statsWindow = null;
                }
            }
            else
            {
                // A hidden window is reloaded before being shown, and disposed if the reload
                // leaves it empty. A visible one is brought to the front and restored if
                // minimized.
                if (!statsWindow.isVisible())
                    statsWindow.reload();
                if (statsWindow.isEmpty())
                {
                    statsWindow.dispose();
                    statsWindow = null;
                }
                else
                {
                    statsWindow.setVisible(true);
                    if (statsWindow.getExtendedState() == Frame.ICONIFIED)
                        statsWindow.setExtendedState(Frame.NORMAL);
                    statsWindow.toFront();
                }
            }
            // Whenever statistics open, the countdown restarts from showStatsAfter.
            syncCountdown();
        }
        else
            MessageDialogs.showMessage(instance, translate("s_1"), JOptionPane.ERROR_MESSAGE);
    }

    public final KeyAdapter createHelpKeyListener(final String page)
    {
        return new F1HelpKeyListener(this, page);
    }

    final void scrollCaret()
    {
        // charOffsets must belong to the current text; a position past its end keeps the caret.
        if (typing.getOrigPos() < charOffsets.length)
            caretRect.y = charOffsets[typing.getOrigPos()];
        // caretRect keeps x and width 0 and the visible height set in computeCharOffsets, so this
        // scrolls a viewport-high band starting at the current character's offset.
        targetArea.scrollRectToVisible(caretRect);
    }

    /**
     * WaitForLayoutTask runs later on the event queue.
     */
    public final void scheduleLayout()
    {
        EventQueue.invokeLater(new WaitForLayoutTask(this));
    }

    /**
     * Repaints both areas from the TextBuffer positions: z is the display mark, x the display
     * position and y the output position. The position histories list where errors were made. The
     * mark and the current character are always painted; the error runs are painted one way when
     * modeBacksp is set and another way when it is not.
     */
    private void paintHighlights(DefaultHighlighter.DefaultHighlightPainter colour)
    {
        int z = typing.getDisplayMark();
        int x = typing.getDisplayPos();
        int y = typing.getOutputPos();
        ArrayList dph = typing.getDisplayPosHistory();
        ArrayList oph = typing.getOutputPosHistory();
        int len = dph.size();
        // All highlights are removed first, so each call redraws from scratch.
        targetArea.getHighlighter().removeAllHighlights();
        typedArea.getHighlighter().removeAllHighlights();
        // Moves the typed area's caret to the output position. The caret keeps okPainter's colour
        // when backspace is on, otherwise it takes the colour passed in.
        typedArea.setCaretPosition(y);
        typedArea.setCaretColor(backspaceEnabled? okPainter.getColor(): colour.getColor());

        try
        {
            // Everything before the mark is shown in backPainter's colour.
            targetArea.getHighlighter().addHighlight(0, z, backPainter);
        }
        catch (BadLocationException e)
        {
            logError(e);
        }

        // In this branch the span from the mark to the current position takes the passed colour.
        // Then consecutive output positions are grouped into runs and each run is painted in
        // errorPainter. Example: output history 3, 4, 5, 9 gives highlights [3, 6) and [9, 10).
        if (settings.getBoolean("modeBacksp"))
        {
            try
            {
                targetArea.getHighlighter().addHighlight(z, x, colour);
            }
            catch (BadLocationException e)
            {
                logError(e);
            }
            boolean inErrorRow = false;
            int startErrorRow = 0;
            int outNext = 0;
            for (int i = 0; i < len; i++)
            {
                int outPrev = (Integer) oph.get(i);
                if (i + 1 != len)
                    outNext = (Integer) oph.get(i + 1);
                if (i + 1 != len && outPrev == outNext - 1)
                {
                    if (!inErrorRow)
                    {
                        inErrorRow = true;
                        startErrorRow = outPrev;
                    }
                } else if (i + 1 != len && outPrev != outNext - 1 || i + 1 == len)
                {
                    if (!inErrorRow)
                        startErrorRow = outPrev;
                    try
                    {
                        typedArea.getHighlighter().addHighlight(startErrorRow, outPrev + 1, errorPainter);
                    }
                    catch (BadLocationException e)
                    {
                        logError(e);
                    }
                    if (outPrev != outNext - 1)
                        inErrorRow = false;
                }
            }

        }
        else
        {
            // In this branch the display positions are grouped into runs in the same way. Each run
            // is painted in errorPainter, and a white highlight runs from the run's start to the
            // next run's start, or to x after the last run. The output runs in the typed area are
            // handled as in the other branch.
            boolean inDisplayRow = false, inOutRow = false, inErrorRow = false;
            int r = 0, s = 0, t = 0, displayNext = 0, outNext = 0;
            for (int i = 0; i < len; i++)
            {
                int displayPrev = (Integer) dph.get(i);
                int outPrev = (Integer) oph.get(i);
                if (i + 1 != len)
                {
                    displayNext = (Integer) dph.get(i + 1);
                    outNext = (Integer) oph.get(i + 1);
                }
                if (i + 1 != len && displayPrev == displayNext - 1)
                {
                    if (!inDisplayRow)
                    {
                        r = displayPrev;
                        inDisplayRow = true;
                    }
                    if (!inOutRow)
                    {
                        s = displayPrev;
                        inOutRow = true;
                    }
                } else if (i + 1 == len || displayPrev != displayNext - 1)
                {
                    if (!inDisplayRow)
                        r = displayPrev;
                    if (!inOutRow)
                        s = displayPrev;
                    // Defaults to x and changes only when the next display position does not
                    // continue the current run.
                    int diffInOut = x;
                    if (i + 1 == len)
                        diffInOut = x;
                    else if (displayPrev != displayNext - 1)
                    {
                        diffInOut = displayNext;
                        inDisplayRow = false;
                        inOutRow = false;
                    }
                    try
                    {
                        targetArea.getHighlighter().addHighlight(r, displayPrev + 1, errorPainter);
                        targetArea.getHighlighter().addHighlight(s, diffInOut, whitePainter);
                    }
                    catch (BadLocationException e)
                    {
                        logError(e);
                    }
                }
                if (i + 1 != len && outPrev == outNext - 1)
                {
                    if (!inErrorRow)
                    {
                        t = outPrev;
                        inErrorRow = true;
                    }
                } else if (i + 1 == len || outPrev != outNext - 1)
                {
                    if (!inErrorRow)
                        t = outPrev;
                    try
                    {
                        typedArea.getHighlighter().addHighlight(t, outPrev + 1, errorPainter);
                    }
                    catch (BadLocationException e)
                    {
                        logError(e);
                    }
                    if (outPrev != outNext - 1)
                        inErrorRow = false;
                }
            }
        }
        // The untyped rest of the text after x is painted white, and the character at x in
        // okPainter, or in the passed colour when backspace is off.
        try
        {
            targetArea.getHighlighter().addHighlight(x + 1, typing.getDisplayLength(), whitePainter);
            targetArea.getHighlighter().addHighlight(x, x + 1, backspaceEnabled? okPainter: colour);
        }
        catch (BadLocationException e)
        {
            logError(e);
        }
    }

    /**
     * A null toggle flips the keybVisible setting and plays the type sound; a Boolean sets it
     * directly. The keyboard is added to or removed from the background panel, and its pressed
     * keys are released when it is hidden.
     */
    public final void toggleKeyboard(Boolean toggle)
    {
        if (toggle == null)
        {
            playTypeSound();
            settings.setBoolean("keybVisible", !settings.getBoolean("keybVisible"));
        } else
            settings.setBoolean("keybVisible", toggle);
        if (settings.getBoolean("keybVisible"))
        {
            backgroundPanel.add(keyboardView);
            keyboardView.addMouseListener(null);
            keyboardView.addMouseMotionListener(null);
        } else
        {
            keyboardView.releaseKeys();
            backgroundPanel.remove(keyboardView);
        }
        // When maximized the window size is left alone and only the layout and hint are refreshed.
        if (!isMaximized(this))
            updateLayout(false);
        refreshLayout();
    }

    public final void keyboardReset()
    {
        keyboardView.reset();
        updateKeyboardHint();
    }

    public static void pressKey(String key)
    {
        keyboardView.flashKey(key);
    }

    /**
     * Repaints, revalidates the content pane, then updates the keyboard hint for the current
     * character.
     */
    private void refreshLayout()
    {
        this.repaint();
        this.getContentPane().validate();
        updateKeyboardHint();
    }

    /**
     * Has an effect only while the keyboard is visible. With help switched off, the help and
     * highlight marks are cleared but the next character's plain hint stays.
     */
    public final void toggleHelp(Boolean toggle)
    {
        if (settings.getBoolean("keybVisible"))
        {
            if (toggle == null)
                settings.setBoolean("keybHelp", !settings.getBoolean("keybHelp"));
            else
                settings.setBoolean("keybHelp", toggle);
            playTypeSound();
            if (settings.getBoolean("keybHelp"))
            {
                updateKeyboardHint();
            } else
            {
                keyboardView.clearHelp();
                keyboardView.clearHighlight();
                keyboardView.clearPending();
                if (hasCurrentChar())
                    keyboardView.showHint(nextChar);
            }
        }
    }

    /**
     * Sets nextChar as a side effect. updateKeyboardHint, toggleHelp and processKey read nextChar
     * after calling this, and it keeps its old value when the text is finished.
     */
    boolean hasCurrentChar()
    {
        if (typing.getOriginalLength() > typing.getOrigPos())
        {
            nextChar = typing.getOriginal().charAt(typing.getOrigPos());
            return true;
        }
        return false;
    }

    /**
     * Shown only with keyboard and help both enabled. During an error with backspace on, all help
     * keys are shown. Before a space, the previous character is checked instead of showing the
     * space key.
     */
    final void updateKeyboardHint()
    {
        if (settings.getBoolean("keybVisible") && settings.getBoolean("keybHelp"))
        {
            if (inError && backspaceEnabled)
            {
                keyboardView.showHelpAll();
                return;
            }
            if (!hasCurrentChar())
                return;
            if (nextChar == ' ' && typing.getOrigPos() != 0)
            {
                try
                {
                    char prevChar = typing.getOriginal().charAt(typing.getOrigPos() - 1);
                    keyboardView.checkChar(Character.valueOf(prevChar), false);
                }
                catch (Exception e)
                {
                    logError(e);
                }
            } else
            {
                if (nextChar == '\n')
                    keyboardView.showNewline();
                keyboardView.showNext(nextChar);
            }
        }
    }

    /**
     * Finds the next space at or after the current position and asks the keyboard which side the
     * character before it lies on. Side 0 or 1 becomes the error bar state, anything else -1.
     * Example: in "ab cd" at position 0 the space is at 2 and 'b' is checked.
     */
    public final void updateEarlySpace()
    {
        int state = -1;
        if (settings.getBoolean("keybEarlySpace"))
        {
            String original = typing.getOriginal();
            int nextSpace = original.indexOf(' ', typing.getOrigPos());
            if (nextSpace != -1)
            {
                char prevChar = original.charAt(nextSpace - 1);
                int side = keyboardView.checkChar(Character.valueOf(prevChar), true);
                if (side == 0)
                    state = 0;
                else if (side == 1)
                    state = 1;
            }
        }
        errorBar.setState(state);
    }

    /**
     * Must run after a new TextBuffer is in typing, because errorTracker is sized from its length.
     * Timing, error state, modifiers, highlights, progress and the keyboard hint all start over.
     */
    private void resetTyping()
    {
        errorSymbols.clear();
        intervals.clear();
        errorTracker = new AnnotatedText(typing.getOriginalLength());
        keyCounts = new int[65535];

        // A zero startMillis marks "no timing yet"; updateSpeedIfNeeded tests it.
        startMillis = 0;
        inError = false;
        timingStarted = false;

        shiftHeld = false;
        ctrlHeld = false;
        altHeld = false;
        altGrHeld = false;
        dragStart = null;

        targetArea.setCaretPosition(0);
        paintHighlights(okPainter);
        typedArea.setBackground(Color.WHITE);

        progressBar.setValue(0);
        progressBar.updateText(null);
        if (settings.getBoolean("keybVisible"))
            keyboardView.releaseKeys();
        updateKeyboardHint();
        updateEarlySpace();
    }

    /**
     * Builds a new text for the current mode and layout, wraps it in a TextBuffer and resets the
     * session. Any failure leaves generatedText as the empty string set at the start, and
     * processKey ignores keys for an empty text.
     */
    public final void generateText()
    {
        generating = true;
        generatedText = "";

        int mode = settings.getInteger("mode");

        ArrayList trimmedSymbols = new ArrayList();
        if (!errorSymbols.isEmpty())

            for (String s: (Set<String>) errorSymbols)
            {
                Theme.debug(new StringBuilder("---error|").append(s).toString());

                // Error symbols are cut down before they go to the generator: in mode 0, or below
                // 130 cpm, only the last character stays; below 410 cpm the last two stay; faster
                // speeds keep the whole string. Example: "abc" at 200 cpm becomes "bc".
                if (mode == 0)
                {
                    if (s.length() > 1)
                        s = s.substring(s.length() - 1);
                } else
                {
                    if (cpm < 130)
                    {
                        if (s.length() > 1)
                            s = s.substring(s.length() - 1);
                    }
                    else if (cpm < 410)
                    {
                        if (s.length() > 2)
                            s = s.substring(s.length() - 2);
                    }
                }

                // Single spaces and anything containing an underscore are not passed on.
                if (!s.equals(" ") && !s.contains("_"))
                {
                    Theme.debug(new StringBuilder("---error add|").append(s).toString());
                    trimmedSymbols.add(s);
                }
            }

        try
        {
            if (mode == 0) // vocabulary
            {
                // A vocabulary path that no longer exists is replaced through setMode0VcblPath
                // before it is read. When the keyboard has levels, the text for the stored level
                // is passed as well.
                if (!(new File(settings.getString("mode.0.path.vcbl." + keyboardView.getCode()))).exists())
                    settings.setMode0VcblPath(keyboardView.getCode());
                generatedText = TextGenerator.generateFromVocabulary(
                        settings.getString("mode.0.path.vcbl." + keyboardView.getCode()), textLength, trimmedSymbols,
                        keyboardView.getLength() > 0 ? keyboardView.getTextAt(settings.getInteger("mode.0.level."
                                + keyboardView.getCode())) : null);
            } else if (mode == 1)
            { // book
                String f = "";
                // Modes 1 to 3 read a file only when their source setting selects a path;
                // otherwise they pass the empty string to the generator.
                if (settings.getBoolean("mode.1.IS.path." + keyboardView.getCode()))
                {
                    if (!(new File(settings.getString("mode.1.path." + keyboardView.getCode()))).exists())
                        settings.setMode1Path(keyboardView.getCode());
                    f = settings.getString("mode.1.path." + keyboardView.getCode());
                }
                generatedText = TextGenerator.generateFromBook(f, punctuationEnabled, textLength, trimmedSymbols);
            } else if (mode == 2)
            { // text
                String f = "";
                if (settings.getString("mode.2.source." + keyboardView.getCode()).equals("path"))
                {
                    if (!(new File(settings.getString("mode.2.path." + keyboardView.getCode()))).exists())
                        settings.setMode2Path(keyboardView.getCode());
                    f = settings.getString("mode.2.path." + keyboardView.getCode());
                }
                generatedText = TextGenerator.generateFromText(f, punctuationEnabled, textLength, false);
            } else if (mode == 3)
            { // text
                String f = "";
                if ((settings.getString("mode.3.source." + keyboardView.getCode())).equals("path"))
                {
                    if (!(new File(settings.getString("mode.3.path." + keyboardView.getCode()))).exists())
                        settings.setMode3Path(keyboardView.getCode());
                    f = settings.getString("mode.3.path." + keyboardView.getCode());
                }
                generatedText = TextGenerator.generateFromTextPart(f, punctuationEnabled, textLength,
                        settings.getBoolean("mode.3.useBR." + keyboardView.getCode()), useBreaks);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            logError(e);
            MessageDialogs.showMessage(this, translate("UNSUPPORTED_ENCODING"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch (FileNotFoundException e)
        {
            logError(e);
            MessageDialogs.showMessage(this, translate("ERROR_1") + " " + translate("ERROR_0"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            logError(e);
            MessageDialogs.showMessage(this, translate("ERROR_2") + " " + translate("ERROR_0"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch (IOException e)
        {
            logError(e);
            MessageDialogs.showMessage(this, translate("IO_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e)
        {
            logError(e);
        }

        // The TextBuffer replaces the previous one even when generation failed, so the areas and
        // highlights always match typing.
        typing = new TextBuffer(generatedText, settings.getBoolean("soundError"));

        targetArea.setText(typing.getDisplayText());
        typedArea.setText(typing.getOutput().toString());

        // Run after both areas hold the new text, because paintHighlights places highlights at
        // positions inside it.
        resetTyping();

        playTypeSound();
        scheduleLayout();

        generating = false;
        System.gc();
    }

    /**
     * Both the horizontal and the vertical maximized bits must be set.
     */
    private static boolean isMaximized(Frame frame)
    {
        return ((frame.getExtendedState() & MAXIMIZED_BOTH) == (MAXIMIZED_BOTH));
    }

    /**
     * Skipped while maximized, so the stored position stays the last normal one.
     */
    final void saveWindowPos()
    {
        if (!isMaximized(this))
        {
            settings.setInt("x", getX());
            settings.setInt("y", getY());
        }
    }

    final void saveFullScreen()
    {
        settings.setBoolean("fullScreen", isMaximized(this));
    }

    /**
     * Size and position are stored only for a normal window; the maximized flag is stored either
     * way.
     */
    final void saveWindowState()
    {
        if (!isMaximized(this))
        {
            saveWindowPos();
            settings.setInt("width", getSize().width);
            settings.setInt("height", getSize().height);
        }

        saveFullScreen();
    }

    public static void saveSettings(String errTag)
    {
        settings.save(null);
    }

    /**
     * Flips between characters and words per minute, refreshes the label only when no text is in
     * progress, and reloads a visible statistics window later on the event queue.
     */
    public final void toggleSpeedMode()
    {
        settings.setBoolean("speedPerWords", !settings.getBoolean("speedPerWords"));
        updateSpeedIfNeeded();
        speedGraph.repaint();
        if (statsWindow != null && statsWindow.isVisible())
            EventQueue.invokeLater(new StatsReloadTask(this));
    }

    public final void updateModeValue(Integer lengthStep, Integer length)
    {
        if (lengthStep != null || length != null)
        {
            // Each step moves the length by 100: 300 with lengthStep -1 gives 200.
            if (lengthStep != null)
                length = settings.getStrLength(settings.getInteger("mode")) + lengthStep
                        * 100;
            settings.setStrLength(settings.getInteger("mode"), length);
            textLength = length;
        }


        // Row counts and layout follow the new length, and startMainLoop then begins a new session
        // at once.
        SwingUtilities.invokeLater(new RefreshWindowTask(this));
        calculateRowCount();
        targetArea.setRows(rowCount);
        typedArea.setRows(rowCount);

        targetScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        typedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        updateLayout(false);
        startMainLoop(0, true);

    }

    /**
     * Records two entries for one mistake: the expected text around the current position (three
     * characters from two before it, or fewer at the start) and the character actually typed.
     */
    private void addErrorSymbols(String corr)
    {
        String error = "";
        int posit = typing.getOrigPos();
        // At position 0 only the current character is taken, at position 1 the two from position
        // 0.
        if(posit >= 2)
            error = typing.getOriginalSubstring(posit - 2, 3);
        else if(posit == 1)
            error = typing.getOriginalSubstring(posit - 1, 2);
        else
            error = typing.getOriginalSubstring(posit, 1);
        errorSymbols.add(error); // add error combination
        Theme.debug(new StringBuilder(error).append(" = addErrorCombination").toString());
        errorSymbols.add(corr); // add error symbol
        Theme.debug(new StringBuilder(corr).append(" = addErrorSymbol").toString());
    }

    private void logTime()
    {
        Theme.debug("time (n) = " + (System.nanoTime() - nanoStart));
    }

    /**
     * Drops the last character of the typed area. On an empty area the bad range is caught and
     * logged.
     */
    final void removeLastTyped()
    {
        try
        {
            typedArea.setText(typedArea.getText(0, typedArea.getText().length() - 1));
        }
        catch (Exception e)
        {
            logError(e);
        }
    }

    /**
     * Starts the countdown again from the mode's showStatsAfter value, or turns it off when that
     * is null.
     */
    final void syncCountdown()
    {
        countdown = showStatsAfter;
    }

    /**
     * Stops the speed and clock timers, then starts the main loop after a one-second delay.
     */
    final void startTimers()
    {
        stopSpeedTimer();
        stopClockTimer();
        startMainLoop(1000, true);
    }

    /**
     * Frame key listeners are removed and the text panels hidden, so keys do nothing until
     * something adds a listener back. The main timer ticks every 100 ms. It is created once, so
     * the delay argument sets its first delay only on the first call.
     */
    public final void startMainLoop(int delay, boolean useBreaks)
    {
        this.useBreaks = useBreaks;
        stopMainTimer();
        setPanelsVisible(false);
        if (mainTickListener == null)
            mainTickListener = new NewSessionActionListener(this);
        // Removes every key listener, including the one stored in keyListener.
        KeyListener[] keyListeners = getKeyListeners();
        for (int i = 0; i < keyListeners.length; i++)
            removeKeyListener(keyListeners[i]);
        // The loop thread runs at minimum priority beside the timer.
        Thread loopThread = new MainLoopThread(this);
        loopThread.setPriority(Thread.MIN_PRIORITY);
        loopThread.start();
        if (mainTimer == null)
        {
            mainTimer = new Timer(100, mainTickListener);
            mainTimer.setInitialDelay(delay);
        }
        mainTimer.start();
    }

    final void stopMainTimer()
    {
        if (mainTimer != null && mainTimer.isRunning())
            mainTimer.stop();
    }

    /**
     * Hides or shows the error bar, both text panes and the spacer together, then repaints and
     * revalidates.
     */
    final void setPanelsVisible(boolean visible)
    {
        errorBar.setVisible(visible);
        targetScroll.setVisible(visible);
        spacer.setVisible(visible);
        typedScroll.setVisible(visible);
        this.repaint();
        this.getContentPane().validate();
    }

    /**
     * These static accessors need keyboardView, which buildUi creates.
     */
    public static int getKeyboardLength()
    {
        return keyboardView.getLength();
    }

    public static String getTextPart(int level)
    {
        return keyboardView.getTextAt(level);
    }

    public static String getKeyboardName()
    {
        return keyboardView.getLayoutName();
    }

    private void countKey(int index)
    {
        // Counts by the lower-cased character of the original text at that index, as buildStats looks it up.
        keyCounts[Character.toLowerCase(typing.getOriginal().charAt(index))]++;
    }

    // per symbol of the text: symbol®occurrences, followed by ¤keystroke count when the symbol was mistyped
    private String buildStats(String original)
    {
        // Takes the first remaining character, counts it by removing every copy, and repeats until
        // nothing is left. Letters are lower-cased, so 'A' and 'a' share one count. Example:
        // "abca" gives a®2©b®1©c®1, and with three wrong keystrokes on 'a' the first entry becomes
        // a®2¤3.
        if (original == null || original.equals(""))
            return "";

        String connector = "©";
        char c = connector.charAt(0);
        String symbolOut = "";
        StringBuffer errList = new StringBuffer();
        int total, count;
        // Any '©' already in the text is removed with the first symbol's copies, since the
        // connector is the same character.
        String errors = new String(original);
        errors = errors.toLowerCase();
        String prev = "";
        while (!errors.equals(symbolOut))
        {
            char symbolIn = errors.charAt(0);
            total = errors.length();
            // replace the symbol with the connector, then drop all connectors
            errors = errors.replace(symbolIn, c);
            errors = errors.replaceAll(connector, symbolOut);

            count = errors.length();
            String counter;
            // keyCounts is read before a newline is shown as '¶', so the count comes from the '\n'
            // entry.
            if (keyCounts[symbolIn] == 0)
                counter = "";
            else
                counter = "¤" + keyCounts[symbolIn];
            if (symbolIn == '\n') symbolIn = '¶';
            errList.append(prev).append(symbolIn).append("®").append(total - count).append(counter);
            prev = connector;
        }

        return errList.toString();
    }

    /**
     * Returns true only when the index actually changes.
     */
    private boolean updateLayoutIndex(int newIndex)
    {
        if (layoutIndex != newIndex)
        {
            layoutIndex = newIndex;
            return true;
        }
        return false;
    }

    public static String getKeyboardCode()
    {
        return keyboardView.getCode();
    }

    public static String getKeyboardVariant()
    {
        return keyboardView.getVariant();
    }

    /**
     * Example: with code RU the directory is the user folder plus statistics/RU, and for variant
     * basic getStatFilePath adds /RU.basic.stat.
     */
    static StringBuffer getStatsDir()
    {
        return new StringBuffer().append(userDataPath).append("statistics/").append(keyboardView.getCode());
    }

    public static String getStatFilePath()
    {
        StringBuffer filePath = new StringBuffer()
                .append(getStatsDir()).append("/").append((new StringBuffer().append(keyboardView.getCode()).append(".").append(
                        keyboardView.getVariant())).toString()).append(".stat");
        return filePath.toString();
    }

    /**
     * Ceiling division capped at maxRowsCount. Example: 250 characters at 100 per row give 2 rows
     * plus 1 for the remainder, 3 in all.
     */
    private void calculateRowCount()
    {
        int nrows = textLength / charsPerRow;
        if (textLength % charsPerRow != 0)
            nrows++;
        rowCount = nrows > settings.getInteger("maxRowsCount") ? settings
                .getInteger("maxRowsCount") : nrows;
    }

    /**
     * The error bar and spacer are as wide as the screen less 21 pixels; the spacer is always 7
     * pixels high.
     */
    final void resizeWidths()
    {
        if (errorBar != null)
        {
            int stripWidth = Toolkit.getDefaultToolkit().getScreenSize().width -21;
            errorBar.setPreferredSize(new Dimension(stripWidth, errorBar.getPreferredSize().height));
            spacer.setPreferredSize(new Dimension(stripWidth, 7));
        }
    }

    /**
     * Also resizes the progress bar to the target pane's width and historyPanel to 50 pixels high
     * and 33 narrower. Returns 9 when there is no target pane.
     */
    final int getTargetHeight()
    {
        int targetHeight = 9;
        if (targetScroll != null)
        {
            targetHeight = targetScroll.getPreferredSize().height;
            if (progressBar != null)
            {
                int targetWidth = targetScroll.getPreferredSize().width;
                progressBar.setPreferredSize(new Dimension(targetWidth, 15));
                resizeWidths();
            }
            if (historyPanel != null)
            {
                Dimension pref = targetScroll.getPreferredSize();
                pref.height = 50;
                pref.width -= 33;
                historyPanel.setPreferredSize(pref);
            }
        }
        return targetHeight;
    }

    /**
     * Fits the text areas to the maxWidthTextFields setting, then sets the window size and, on
     * request, its position. Characters per row start at that width divided by 9 and never exceed
     * textLength. Example: 900 gives 100 columns, and a 930-wide pane then loses columns until it
     * is narrower than 900.
     */
    public final void updateLayout(boolean updateLocation)
    {
        charsPerRow = settings.getInteger("maxWidthTextFields") / 9;
        if (charsPerRow > textLength)
            charsPerRow = textLength;
        if (typedArea != null) // if estimated width isn't big enough for preferred string
        // length then decrease it
        {
            targetScroll.setPreferredSize(null);
            typedScroll.setPreferredSize(null);
            typedArea.setColumns(charsPerRow);
            targetArea.setColumns(charsPerRow);

            // Stops once the pane's width falls below the configured maximum.
            while ((double) targetScroll.getPreferredSize().width
                    / settings.getInteger("maxWidthTextFields") >= 1)
            {
                charsPerRow--;
                typedArea.setColumns(charsPerRow);
                targetArea.setColumns(charsPerRow);
            }

            calculateRowCount();
            typedArea.setRows(rowCount);
            targetArea.setRows(rowCount);

            // Integer division comes first. Example: an 800-wide area with 100 columns gives 8 ×
            // 0.8, cast to 6 pixels.
            columnBonus = (int) (targetArea.getPreferredSize().width / charsPerRow * 0.8);

            targetScroll.setPreferredSize(new Dimension(targetScroll.getPreferredSize().width + columnBonus,
                    targetScroll.getPreferredSize().height));
            typedScroll.setPreferredSize(new Dimension(typedScroll.getPreferredSize().width + columnBonus,
                    typedScroll.getPreferredSize().height));

        }
        int targetHeight = getTargetHeight();

        // The stored extra size adds to the text areas' height, and to their width when the screen
        // is wide enough.
        Dimension addSize = settings.getDimension("addSizeVal");
        int minWindowHeight = addSize.height +
                (settings.getBoolean("dsplSecondTextArea") ?
                    (targetHeight << 1) + 7 * 1 :
                    targetHeight);

        // The keyboard's height counts unless it is hidden in mini-window mode; 240 pixels are
        // used while keyboardView is null.
        if (settings.getBoolean("keybVisible") || !settings.getBoolean("miniWindow"))
            minWindowHeight += keyboardView == null ? 240 : keyboardView.getPreferredSize().height;

        // The usable width is capped at 1040 pixels.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (screenSize.width > 1040)
            screenSize.width = 1040;
        Dimension minimumWindowSize = new Dimension(screenSize.width, minWindowHeight);
        Dimension fullScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (minimumWindowSize.width + 10 > fullScreenSize.width)
            minimumWindowSize.width = fullScreenSize.width + 10;
        if (minimumWindowSize.height + 30 > fullScreenSize.height)
            minimumWindowSize.height = fullScreenSize.height - 30; // taskbar

        // The computed size is written to settings, and the window is then sized from those values
        // plus the frame insets.
        settings.setInt("height", minWindowHeight);
        // At full width the window is the target pane plus the extra width; on a narrower screen
        // it is the screen width.
        if (screenSize.width == 1040 && targetScroll != null)
            settings.setInt("width", targetScroll.getPreferredSize().width + addSize.width);
        else
            settings.setInt("width", screenSize.width);

        if (progressBar != null)
        {
            // The centre panel's height counts the second area and spacer only while that area is
            // on.
            int h = errorBar.getPreferredSize().height + targetScroll.getPreferredSize().height;
            if (settings.getBoolean("dsplSecondTextArea"))
                h += spacer.getPreferredSize().height + typedScroll.getPreferredSize().height;
            centerPanel.setPreferredSize(new Dimension(targetScroll.getPreferredSize().width + 100,
                    progressBar.getPreferredSize().height + h
                            + historyPanel.getPreferredSize().height));
            layoutComponents();
        }
        // A stored full-screen flag maximizes the window instead of sizing it.
        if (settings.getBoolean("fullScreen"))
        {
            setExtendedState(Frame.MAXIMIZED_BOTH);
            saveFullScreen();
        } else
            setSize(settings.getInteger("width") + insets.left + insets.right, settings
                    .getInteger("height")
                    + insets.top + insets.bottom);
        this.repaint();
        this.getContentPane().validate();
        this.validate();

        // Position changes only for a normal window and when updateLocation is true; an x of -1
        // means centre on screen.
        if (isMaximized(this))
            return;
        if (!updateLocation)
            return;
        if (settings.getInteger("x") == -1)
            centerWindow();
        else
            setLocation(settings.getInteger("x"), settings.getInteger("y"));
    }

    /**
     * Centres the frame on screen with 30 pixels reserved at the bottom, clamping negative
     * coordinates to 0.
     */
    final void centerWindow()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        int x = (screenSize.width - frameSize.width) / 2;
        if (x < 0)
            x = 0;
        int y = (screenSize.height - 30 - frameSize.height) / 2; // taskbar
        if (y < 0)
            y = 0;
        setLocation(x, y);
    }

    /**
     * Replaces any running speed timer with one firing every speedVal milliseconds.
     */
    final void startSpeedTimer()
    {
        SpeedMeterActionListener speedMeterRunnable = new SpeedMeterActionListener(this);
        stopSpeedTimer();
        speedTimer = new Timer(settings.getInteger("speedVal"), speedMeterRunnable);
        speedTimer.start();
    }

    final void stopSpeedTimer()
    {
        if (speedTimer != null)
        {
            speedTimer.stop();
            speedTimer = null;
        }
    }

    final void stopClockTimer()
    {
        if (clockTimer != null)
        {
            clockTimer.stop();
            clockTimer = null;
        }
    }

    /**
     * The text being typed and the cursor over it; generateText replaces it for each new text.
     */
    TextBuffer typing;

    private DefaultCaret caret;
    /**
     * Rebuilt by refreshColors from the settings colours; the white painter stays fixed.
     */
    DefaultHighlighter.DefaultHighlightPainter okPainter;
    DefaultHighlighter.DefaultHighlightPainter errorPainter;
    private DefaultHighlighter.DefaultHighlightPainter backPainter;
    private DefaultHighlighter.DefaultHighlightPainter whitePainter;
    /**
     * True while the typist is on a mistake; processKey sets it on the first wrong key of a run
     * and clears it as that mode requires.
     */
    boolean inError;
    long startMillis = 0;
    long endMillis = 0;
    /**
     * Characters per minute of the last finished text. It also decides how much context
     * generateText keeps from each error symbol.
     */
    int cpm = 0;

    boolean timingStarted;
    char nextChar;

    /**
     * An unknown language is replaced by the default one before the strings load.
     */
    public static void reloadStrings()
    {
        if (!ResourceLoader.isValidLanguage(settings.getString("language")))
            settings.setString("language", ResourceLoader.defaultLanguage());
        strings = ResourceLoader.loadStrings(settings.getString("language"));
    }

    /**
     * Milliseconds between consecutive keys of the current text. The first entry is close to 0,
     * because startMillis and prevKeyTime are set on the same key, and processKey drops the
     * smallest entry after sorting.
     */
    ArrayList intervals = new ArrayList();

    long prevKeyTime;
    long keyTime;
    JLabel bottomLabel;

    FontLabel meanLabel;
    FontLabel speedLabel;
    FontLabel errorsTitleLabel;
    FontLabel errorsLabel;
    FontLabel deviationLabel;
    FontLabel consistencyLabel;

    JComboBox layoutBox;

    ProgressBar progressBar;
    LayoutPanel statsPanel;

    private LayoutPanel modePanel;
    private LayoutPanel layoutSelectPanel;

    LayoutPanel titlePanel;
    ModeInfoPanel modeInfo;

    private ErrorBar errorBar;
    private JPanel spacer;

    private JPanel centerPanel;
    JTextArea targetArea;
    JTextArea typedArea;
    JScrollPane targetScroll = new JScrollPane();
    private JScrollPane typedScroll = new JScrollPane();
    private OpaquePanel historyPanel;
    OpaquePanel bottomPanel;
    StatsWindow statsWindow;
    private HelpWindow helpWindow = null;
    boolean statsClosed = false;
    static KeyboardView keyboardView;
    public FramelessDialog popupDialog;
    boolean focusRequested = false;

    /**
     * These calendars are set in the constructor; calling the getters earlier would dereference
     * null.
     */
    public static long getStartTime()
    {
        return startTime.getTimeInMillis();
    }

    public static long getDayStart()
    {
        return dayStart.getTimeInMillis();
    }

    public static long getPrevDayStart()
    {
        return prevDayStart.getTimeInMillis();
    }

    public static long getWeekStart()
    {
        return weekStart.getTimeInMillis();
    }

    public static long getMonthStart()
    {
        return monthStart.getTimeInMillis();
    }

    private static Calendar startTime = null;
    private static Calendar dayStart = null;
    private static Calendar prevDayStart = null;
    private static Calendar weekStart = null;
    private static Calendar monthStart = null;

    /**
     * Every paint also re-runs layoutComponents once buildUi has finished, so the panels follow
     * size changes.
     */
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if (painted)
            layoutComponents();
    }

    public final void playTypeSound()
    {
        if (typeSound != null) typeSound.play();
    }

    /**
     * Loads the three sounds, timing each load in the debug log. soundAll ends up true if at least
     * one clip loaded.
     */
    final void loadSounds()
    {
        nanoTime_set();
        startSound = ResourceLoader.loadAudio("start.wav");
        logTime();
        nanoTime_set();
        exitSound = ResourceLoader.loadAudio("exit.wav");
        logTime();
        nanoTime_set();
        typeSound = ResourceLoader.loadAudio("tyu.wav");
        logTime();
        nanoTime_set();

        settings.setBoolean("soundAll", startSound != null
                || exitSound != null
                || typeSound != null);
        logTime();
        nanoTime_set();
    }

    private void nanoTime_set()
    {
        nanoStart = System.nanoTime();
    }

    // Directory that holds the jar (or the class tree); version 1 also decodes the path and drops "file:"
    private static String resolveBase(int version)
    {
        // Starts from the URI of a bundled image and cuts it back to a directory. Example:
        // jar:file:/x/app.jar!/sim/images/mySimula.png gives /x/ for version 1, file:/x/ for
        // version 2. counter records how far it got for the error output.
        String jar = "jar:";
        String file = "file:";
        String dlm = "/";
        String str = null;
        int counter = 0, modifier = version;
        try
        {
            counter++;
            // The resource sits under sim/images beside the class.
            str = MainWindow.class.getResource("images" +dlm +"mySimula.png").toURI().toString();
            if (modifier == 1)
            {
                counter++;
                str = new String(URLDecoder.decode(str, "UTF-8"));
            }
            counter++;
            // Outside a jar, three segments come off the end (image, images, sim), and the final
            // cut then leaves the parent of the class tree.
            if (str.lastIndexOf(jar) == -1)
            {
                if (modifier == 1)
                {
                    counter++;
                    str = new String(str.replaceAll(file, ""));
                }
                for (int i = 0; i < 3; i++)
                {
                    counter++;
                    str = new String(str.substring(0, str.lastIndexOf(dlm)));
                }
            }
            else
            {
                counter++;
                // In a jar, "jar:" is removed and everything from "!" on is dropped, which leaves
                // the jar file's path.
                str = new String(str.replaceAll(jar, ""));
                if (modifier == 1)
                {
                    counter++;
                    str = new String(str.replaceAll(file, ""));
                }
                counter++;
                if (str.lastIndexOf("!") != -1)
                    str = new String(str.substring(0, str.lastIndexOf("!")));
            }
            counter++;
            // Cuts after the last slash, so the result ends in a separator.
            str = new String(str.substring(0, str.lastIndexOf(dlm) + 1));
            return str;
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
            System.out.println();
            System.out.println("Error (URIS): str == " + str);
            System.out.println("   counter == " + counter);
            System.out.println("  modifier == " + modifier);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println();
            System.out.println("Error: str == " + str);
            System.out.println("   counter == " + counter);
            System.out.println("  modifier == " + modifier);
        }
        return null;
    }

    public static String getAppDataPath()
    {
        return appDataPath;
    }

    public static String getUserDataPath()
    {
        return userDataPath;
    }

    public static String getAppPath()
    {
        return startupPath;
    }

    /**
     * Runs on a non-event thread; user interface work happens through invokeAndWait and
     * invokeLater. Steps that depend on earlier ones run in order: settings before strings,
     * strings before the tray label, the lock before anything else is written, and buildUi before
     * addListeners and the layout.
     */
    public MainWindow(String _userName)
    {
        // splash starts null and is used from the next lines on, so its building on the event
        // thread is waited for.
        try { SwingUtilities.invokeAndWait(new SplashShowTask(this)); } catch (Exception e){logError(e);}
        // Keeps the splash visible for 700 ms before the work starts.
        try { Thread.sleep(700); } catch (InterruptedException e){logError(e);}

        // The tray icon appears only where the system supports a tray; its menu item and mouse
        // listener both act on the window.
        if (SystemTray.isSupported())
        {
            SystemTray tray = SystemTray.getSystemTray();
            TrayIcon icon = new TrayIcon(appIcon.getImage());
            PopupMenu menu = new PopupMenu();
            trayItem = new MenuItem(translate("tray_1"));
            trayItem.setFont(Theme.smallFont);
            menu.add(trayItem);
            icon.setPopupMenu(menu);
            icon.setImageAutoSize(true);
            icon.setToolTip("mySimula 2012.09.19");
            icon.addMouseListener(new TrayIconMouseListener(this));
            trayItem.addActionListener(new ToggleVisibilityListener(this));
            try
            {
                tray.add(icon);
            }
            catch (AWTException e)
            {
                logError(e);
            }
        }

        splash.setProgress(5);
        userName = _userName;
        // Settings load first, because the language, look and feel, colours and window position
        // below all come from them.
        settings = new Options((String) null);
        splash.setProgress(7);
        if (!ResourceLoader.isValidLanguage(settings.getString("language")))
            settings.setString("language", ResourceLoader.defaultLanguage());
        strings = ResourceLoader.loadStrings(settings.getString("language"));

        splash.setProgress(12);
        try
        {
            // a lock file in the user folder keeps a second instance from starting
            FileChannel channel = new FileOutputStream(
                    new File(userDataPath + lockSuffix)
            ).getChannel();
            // tryLock returns null when another process holds the lock, so the chained release
            // throws and the catch reports the running copy and exits. Otherwise the trial lock is
            // released and a blocking lock is kept in instanceLock.
            try
            {
                (instanceLock = channel.tryLock()).release();
                instanceLock = channel.lock();
            }
            catch (Exception e)
            {
                MessageDialogs.showMessage(
                        null,
                        "mySimula is already running..."
                            + "<br>mySimula уже запущена...",
                        JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }
        catch (IOException e)
        {
            logError(e);
        }
        splash.setProgress(14);

        // Printed only when main received print_info_about.
        if (printInfo)
        {
            System.out.println("======================= about info: =========");
            System.out.println("os.name=" + System.getProperties().get("os.name"));
            System.out.println("java.version=" + System.getProperties().get("java.version"));
            System.out.println("java.class.path=" + System.getProperties().get("java.class.path"));
            System.out.println("user.home=" + System.getProperties().get("user.home"));
            System.out.println("user.dir=" + System.getProperties().get("user.dir"));
            System.out.println("prog.version=" + "mySimula 2012.09.19");
            System.out.println("prog.portable=" + isPortable());
            System.out.println("prog.startupPath=" + startupPath);
            System.out.println("prog.startupURI=" + startupUri);
            System.out.println("stats.version=" + 1);
            System.out.println("stats.version=" + settings.getInteger("stat.version"));
            System.out.println("=============================================");
        }

        try
        {
            UIManager.setLookAndFeel(settings.getString("interfaceIt"));
        }
        catch (Exception e)
        {
            logError(e);
        }

        splash.setProgress(17);

        // Time-range starts for statistics: dayStart is today at 00:00:00, and the earlier starts
        // are 1 day (86,400,000 ms), 7 days (604,800,000 ms) and 31 days (2,678,400,000 ms) before
        // it.
        startTime = Calendar.getInstance();
        dayStart = Calendar.getInstance();
        prevDayStart = Calendar.getInstance();
        weekStart = Calendar.getInstance();
        monthStart = Calendar.getInstance();
        dayStart.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime
                .get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        prevDayStart.setTimeInMillis(dayStart.getTimeInMillis() - 86400000);
        weekStart.setTimeInMillis(dayStart.getTimeInMillis() - 604800000);
        monthStart.setTimeInMillis(dayStart.getTimeInMillis() - 2678400000l);

        splash.setProgress(20);

        // Highlight colours come from settings; whitePainter marks untyped text.
        okPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorOk"));
        errorPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorError"));
        backPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorBack"));
        whitePainter = new DefaultHighlighter.DefaultHighlightPainter(Color.WHITE);

        // The window is maximized and positioned before buildUi, whose layout code tests the
        // maximized state.
        if (settings.getBoolean("fullScreen"))
            this.setExtendedState(MAXIMIZED_BOTH);
        if (settings.getInteger("x") == -1)
            centerWindow();
        else
            setLocation(settings.getInteger("x"), settings.getInteger("y"));

        splash.setProgress(30);

        buildUi();

        splash.setProgress(40);

        addListeners();

        splash.setProgress(50);

        updateLayout(true);

        splash.setProgress(60);

        validate();

        settings.initModeDefaults();
        splash.setProgress(63);
        // Runs after initModeDefaults and before the window appears, so statistics opened later
        // find the converted files.
        migrateStats();
        splash.setProgress(70);
        EventQueue.invokeLater(new SoundAllTask(this));
        splash.setProgress(72);

        splash.setProgress(74);
        // The event thread updates the same component tree (UiTextUpdater), so the window is
        // shown and its loop started there, not beside it.
        try
        {
            EventQueue.invokeAndWait(new WindowShowTask(this));
        }
        catch (Exception e)
        {
            logError(e);
        }
        // instance is set only after the window is shown, so static helpers that use it must not
        // run before this point.
        splash.setProgress(99);
        instance = this;
        initialized = true;
        EventQueue.invokeLater(new PlaySoundTask(this));
        splash.finishSplash();

        // Until the license for this version is accepted, the license dialog and help are shown
        // and automatic update checks are switched on.
        if (!settings.getBoolean("lic.agree." + "mySimula 2012.09.19"))
        {
            new LicenseDialog(instance);
            settings.setBoolean("autoCheckUpdate", true);

            // The extra setup message appears only when the lower-cased os.name contains
            // "windows".
            String os_name = System.getProperties().get("os.name").toString().toLowerCase();
            if (os_name.contains("windows"))
            {
                StringBuffer sb = new StringBuffer("<br>")
                .append("<p style='text-indent:12px;text-align:justify;'>")
                .append("<b>1.</b> <span style='text-decoration:underline;'>For Windows:</span>")
                .append(" <span style='color:#505050;'>" + translate("FOR_WINDOWS") +"</p>")
                .append("<div style='text-align:center;margin:7px;'>")
                .append("<img src='" + ResourceLoader.loadIcon("layouts.gif") +"'>")
                .append("</div>")
                .append("<br>")
                .append("<p style='text-indent:12px;text-align:justify;'>")
                .append("<b>2.</b> Если в системе установлен автоматический переключатель раскладок клавиатуры (например, <b>Punto Switcher</b>) – обязательно добавьте в его список программ-исключений тренажёр mySimula:")
                .append("</p>")
                .append("<p style='text-indent:21px;'>")
                .append(" – <span style='text-decoration:underline;'>лучше</span> – по заголовку окна или его части (например, «mySimula»);</p>")
                .append("<p style='text-indent:21px;'>")
                .append(" – <span style='text-decoration:underline;'>тоже сойдёт</span> – по списку запущенных приложений (выбрать нужно javaw.exe, например, «C:\\Program Files\\Java\\jre1.6.0_10\\bin\\javaw.exe»);")
                .append("</p>")
                .append("<p style='text-indent:21px;'>")
                .append(" – <span style='text-decoration:underline;'>тоже сойдёт</span> – по файлу приложения (также как и в предыдущем варианте выбрать нужно javaw.exe);</p>")
                .append("<p style='text-indent:21px;'>")
                .append(" – <span style='text-decoration:underline;'>не работает</span> – по самому jar-файлу приложения (например, «mySimula.jar»).")
                .append("</p>")
                ;
                MessageDialogs.showMessage(
                    instance,
                    sb.toString(),
                    JOptionPane.ERROR_MESSAGE);
            }

            showHelp(null);
        }

        // The update check gets its own frameless dialog, then starts.
        if (settings.getBoolean("autoCheckUpdate"))
        {
            updateChecker = null;
            popupDialog = new FramelessDialog(this, true, false, false, true, Color.WHITE, Theme.topColor, Theme.bottomColor);
            updateChecker = new UpdatePopup(this);
            updateChecker.start();
        }
    }

    /**
     * Loops until the name is 3 to 25 characters, has no leading or trailing space, uses only
     * Latin letters, digits, spaces and the listed punctuation, and is not in existing. Cancelling
     * the dialog ends the program.
     */
    private static String askUserName(String[] existing)
    {
        String suggestion = System.getProperties().get("user.name").toString();
        boolean spaceError = false;
        boolean nameExists = false;
        boolean invalidChars = false;
        String name = "";
        // name starts as the "" literal, so the first test is true and the dialog always shows at
        // least once.
        while (name == "" || name.length() < 3 || name.length() > 25 || invalidChars || spaceError || nameExists)
        {
            spaceError = false;
            nameExists = false;
            invalidChars = false;
            suggestion = name = MessageDialogs.showInputDialog(
                    null,
                    "<b>" +translate("ENTER_YOUR_NAME") +"</b><br><br>" +translate("login_1")
                        +"<br>" +translate("login_2") +"<br> .,_+-=(){}!@#$%^&'`~",
                    0,
                    userAddIcon,
                    null,
                    null,
                    suggestion,
                    Theme.inputBackground);
            // A null result means the dialog was cancelled; the program exits here.
            if (name == null)
            {
                Theme.debug("null");
                System.exit(0);
                continue;
            }
            if (name.equals(""))
            {
                Theme.debug("\"\"");
                MessageDialogs.showMessage(null, translate("login_3"), JOptionPane.ERROR_MESSAGE);
                continue;
            }
            if (name.length() >= 3 && name.length() <= 25)
            {
                if (!name.startsWith(" ") && !name.endsWith(" "))
                {
                    // The {n} repeat equal to the name's length makes every character match the
                    // class.
                    if (!Pattern.matches("[ a-zA-Z0-9'`~!@#$%^&}{)(.,_+=-]{" +name.length() +"}", name))
                    {
                        Theme.debug("rus *");
                        invalidChars = true;
                        MessageDialogs.showMessage(null, translate("login_6") +"<br>" +translate("login_2")
                                +"<br> .,_+-=(){}!@#$%^&'`~", JOptionPane.ERROR_MESSAGE);
                        continue;
                    }
                    if (existing != null)
                    {
                        for (int i = 0; i < existing.length; i++)
                        {
                            if (existing[i].equals(name))
                            {
                                nameExists = true;
                                Theme.debug("exists");
                                MessageDialogs.showMessage(null, translate("login_7"), JOptionPane.ERROR_MESSAGE);
                                break;
                            }
                        }
                    }
                    // When no flag was set, this continue leads to the loop test, which now
                    // passes, and the name is returned.
                    continue;
                }
                Theme.debug("space");
                spaceError = true;
                MessageDialogs.showMessage(null, translate("login_5"), JOptionPane.ERROR_MESSAGE);
                continue;
            }
            Theme.debug("3-25");
            MessageDialogs.showMessage(null, translate("login_4"), JOptionPane.ERROR_MESSAGE);
        }
        return name;
    }

    /**
     * Reads one name per line as UTF-8. Empty lines and lines whose first or second character is
     * ';' are skipped, and a leading byte-order mark is dropped. A read error shows a message and
     * returns the names gathered so far.
     */
    private static ArrayList readUserNames(String path)
    {
        ArrayList names = new ArrayList();
        boolean begin = true;
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String str;
            while ((str = in.readLine()) != null)
            {
                int length = str.length();
                if (length == 0)
                    continue;
                if (begin)
                {
                    begin = false;
                    if (str.charAt(0) == 65279)
                    {
                        if (length < 2)
                            continue;
                        str = new String(str.substring(1));
                        length--;
                    }
                }
                // lines starting with ';' are comments
                if (!str.equals("") && !str.equals("\n") && !str.startsWith(";") && (length < 2 || str.charAt(1) != ';'))
                {
                    // Unlike askUserName, stored names may also hold Cyrillic letters; lines that
                    // fail the length or character test are only logged.
                    if (length >= 3 && length <= 25
                            && Pattern.matches("[ а-яА-ЯёЁa-zA-Z0-9'`~!@#$%^&}{)(.,_+=-]{" +length +"}", str))
                    {
                        names.add(str);
                        continue;
                    }
                    Theme.debug(str);
                }
            }
        }
        catch (Exception e)
        {
            MessageDialogs.showMessage(null, translate("ERROR_AT_FILE_READING") +" «" +path +"»!",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        finally
        {
            if (in != null) try { in.close(); }
            catch (IOException e) { logError(e); }
        }
        return names;
    }

    // the current user goes first, the others keep their order
    private static void writeUserNames(String path, String current, ArrayList names)
    {
        // Rewrites the whole file; copies of current further down the list are dropped.
        BufferedWriter out = null;
        try
        {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
            out.write(current +"\n");
            if (names != null)
            {
                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);
                    if (!name.equals(current))
                        out.write(name +"\n");
                }
            }
        }
        catch (Exception e)
        {
            logError(e);
        }
        finally
        {
            if (out != null) try { out.close(); }
            catch (IOException e) { logError(e); }
        }
    }

    /**
     * Reads the debug switches, works out the program and data folders, decides who the user is,
     * creates that user's folders and hands off to the launcher thread.
     */
    public static void main(String[] args)
    {
        for (String arg: args)
        {
            if (arg.equals("print_stack_trace"))
            {
                System.out.println("print_stack_trace == true");
                printTrace = true;
            }
            else if (arg.equals("print_info_about"))
                printInfo = true;
        }

        // Version 1 gives a decoded file path, version 2 the undecoded URI form.
        startupPath = resolveBase(1);
        startupUri = resolveBase(2);
        // Default-language strings are needed here because the user dialogs below call translate
        // before settings exist.
        strings = ResourceLoader.loadStrings(ResourceLoader.defaultLanguage());

        StringBuffer app = new StringBuffer();
        app.append(File.separator).append(".mySimula").append(File.separator);

        if ((appDataPath = System.getProperties().get("user.home").toString()) != null
                && !appDataPath.equals(""))
        {
            appDataPath = appDataPath + app.toString();
        }
        else
        {
            appDataPath = startupPath + app.toString();
        }

        // Only the last folder level is created; mkdir needs the home directory to exist.
        if (!(new File(appDataPath)).isDirectory()) (new File(appDataPath)).mkdir();

        try
        {
            UIManager
                    .setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            logError(e);
        }

        boolean needLayouts = false;
        String currentUser = null;
        String userPath = appDataPath + "User.ini";
        String usersPath = appDataPath + "Users.ini";
        File userFile = new File(userPath);
        File usersFile = new File(usersPath);
        ArrayList users = null;
        String fileToUpdate = "";

        // Neither user file exists: the mode choice decides which file is written, and a new name
        // is asked for. The result is read with Boolean.parseBoolean, so only "true" selects
        // User.ini.
        if (!userFile.exists() && !usersFile.exists())
        {
            String mode = MessageDialogs.showRadioChoice(
                null,
                translate("SELECT_USER_MODE"),
                translate("SINGLE_USER_MODE"),
                translate("MULTI_USER_MODE"),
                0,
                2,
                null, null);
            boolean singleUser = Boolean.parseBoolean(mode);
            fileToUpdate = singleUser ? userPath : usersPath;
            currentUser = askUserName(null);
            users = null;
            needLayouts = true;
        } // No configuration files
        else
        {
            boolean isCurrentUserSet = false;
            // A User.ini holding at least one valid name decides the user without a prompt.
            if (userFile.exists() && (users = readUserNames(userPath)).size() > 0)
            {
                isCurrentUserSet = true;
                fileToUpdate = userPath;
                currentUser = (String) users.get(0);
            } // User.ini exists

            // With Users.ini, the names are offered with the new-user entry second. The first
            // name, the last user since writeUserNames puts it first, is preselected.
            if (!isCurrentUserSet && usersFile.exists())
            {
                fileToUpdate = usersPath;
                ArrayList userNames = readUserNames(usersPath);
                users = userNames;
                String newUser = "<html><b style='color:#2B91F7'>" +translate("NEW_USER");
                String[] items;
                if (userNames.size() != 0)
                {
                    // the "new user" entry goes second in the list
                    items = new String[userNames.size() + 1];
                    items[1] = newUser;

                    // k is stepped back at the inserted slot. Example: names A, B, C give A, new
                    // user, B, C.
                    int k = 0;
                    for (int y = 0; y < (userNames.size() + 1); y ++)
                    {
                        if (y == 1)
                            k = k -1;
                        else
                            items[y] = (String) userNames.get(k);
                        k = k +1;
                    }
                }
                else
                {
                    items = new String[1];
                    items[0] = newUser;
                }
                if ((currentUser = MessageDialogs.showInputDialog(
                        null,
                        "<b>" +translate("SELECT_YOUR_NAME") +"</b><br><br>",
                        0,
                        userSelectIcon,
                        null,
                        items,
                        items[0],
                        Theme.inputBackground)) == null)
                {
                    System.exit(0);
                }
                else
                {
                    // Choosing the new-user entry asks for a name checked against the whole item
                    // list.
                    if (currentUser.equals(newUser))
                    {
                        currentUser = askUserName(items);
                        needLayouts = true;
                    }
                }
            }
        } // Either Users.ini or User.ini exists

        // Reached when User.ini exists but holds no valid name and there is no Users.ini.
        if (currentUser == null)
        {
            Theme.debug("File «User.ini» exists but it's empty!");
            System.exit(0);
        }
        // The chosen user is written first, so the next start reads it first.
        writeUserNames(fileToUpdate, currentUser, users);
        Runtime.getRuntime().gc();

        StringBuffer sb = new StringBuffer();
        sb.append(File.separator).append(".mySimula").append(File.separator).append(currentUser).append(File.separator);
        // The user folder is userDataPath, ending in a separator, with the resource subfolders
        // inside it.
        if ((userDataPath = System.getProperties().get("user.home").toString()) != null
                && !userDataPath.equals(""))
            userDataPath = userDataPath + sb.toString();
        else
            userDataPath = startupPath + sb.toString();
        if (!(new File(userDataPath)).isDirectory()) (new File(userDataPath)).mkdir();
        String[] folders =
        {
                "languages", "layouts", "help", "sounds", "images", "flags"
        };

        for (int i = 0; i < folders.length; i++)
            if (!(new File(userDataPath + folders[i])).isDirectory())
                (new File(userDataPath + folders[i])).mkdir();

        ResourceLoader.initResources();

        // needLayouts is true for a newly entered user.
        new MainWindowLauncherThread(currentUser, needLayouts).start();
    }

    public static String getUserName()
    {
        return userName;
    }

    public final void updateAlwaysOnTop()
    {
        if (statsWindow != null)
            statsWindow.setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));

        this.setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));
    }

    /**
     * Rebuilds the monospaced font from the bold and size settings, then re-lays out, because the
     * column width depends on the font.
     */
    public final void reloadFont()
    {
        editorFont = new Font("Monospaced", settings.getBoolean("fontBold") ? Font.BOLD : Font.PLAIN, settings.getInteger("fontSize"));
        targetArea.setFont(editorFont);
        typedArea.setFont(editorFont);
        updateLayout(true);
    }

    public final void refreshBackground()
    {
        backgroundPanel.setAppearance(settings.getColor("colorBackground"),
                settings.getBackgroundImage(),
                settings.getInteger("backgroundImgVariant"),
                settings.getBoolean("rendering"),
                !settings.getString("background").equals("color"));
    }

    public final TiledImagePanel getBackgroundPanel()
    {
        return backgroundPanel;
    }

    /**
     * Adds or removes the spacer and typed area. historyPanel is taken out and added back after
     * them, so it stays last in the centre panel's flow order.
     */
    public final void toggleSecondArea()
    {
        if (settings.getBoolean("dsplSecondTextArea"))
        {
            centerPanel.remove(historyPanel);
            centerPanel.add(spacer);
            centerPanel.add(typedScroll);
            centerPanel.add(historyPanel);
        } else
        {
            centerPanel.remove(spacer);
            centerPanel.remove(typedScroll);
        }
        updateLayout(false);
        refreshLayout();
        SwingUtilities.updateComponentTreeUI(this);
        refreshHighlight();
    }

    /**
     * Switches between normal and maximized only where the toolkit supports maximizing, and stores
     * the new state; the layout is updated either way.
     */
    final void toggleMaximized()
    {
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH))
        {
            setExtendedState(getExtendedState() == JFrame.NORMAL? JFrame.MAXIMIZED_BOTH: JFrame.NORMAL);
            saveWindowState();
        }
        updateLayout(false);
    }

    public static void updateKeyColors(String group)
    {
        keyboardView.updateColors(group);
    }

    public final void updateKeyboardStyle()
    {
        keyboardView.refreshStyle();
    }

    /**
     * Runs the sound task on the calling thread.
     */
    public final void playErrorSound()
    {
        if (TextBuffer.errorSound != null)
            new SoundPlayTask(typing).run();
    }

    public final void restoreFocus()
    {
        requestFocus();
    }

    public final void refreshWrap()
    {
        targetArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
        typedArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
    }

    /**
     * Rebuilds the painters, then repaints the highlights. The typed area turns to the error
     * colour when the position history is not empty.
     */
    public final void refreshColors()
    {
        progressBar.setBackground(settings.getColor("colorProgress"));
        backPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorBack"));
        okPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorOk"));
        errorPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorError"));
        targetArea.setBackground(settings.getColor("colorBackFieldFirst"));
        if (!typing.getOrigPosHistory().isEmpty())
            typedArea.setBackground(settings.getColor("colorFieldError"));
        refreshHighlight();
    }

    /**
     * Picks the error painter while any error position is recorded, otherwise the ok painter.
     */
    public final void refreshHighlight()
    {
        if (!typing.getOrigPosHistory().isEmpty())
            paintHighlights(errorPainter);
        else
            paintHighlights(okPainter);
    }

    public final void refreshUi()
    {
        SwingUtilities.updateComponentTreeUI(this);
        if (statsWindow != null)
            SwingUtilities.updateComponentTreeUI(statsWindow);
    }

    /**
     * cpm / 5 is integer division, so 349 cpm shows as 69 words per minute.
     */
    public final void updateSpeedLabel()
    {
        if (settings.getBoolean("speedPerWords"))
            speedLabel.setText(new StringBuilder("<html><b>").append(Math.round(cpm /5)).append("</b> ").append(translate("WPM")).toString());
        else
            speedLabel.setText(new StringBuilder("<html><b>").append(cpm).append("</b> ").append(translate("CPM")).toString());
    }

    /**
     * Updates only between texts (startMillis is 0 after resetTyping) and once some speed has been
     * measured.
     */
    public final void updateSpeedIfNeeded()
    {
        if (startMillis == 0 && cpm != 0)
            updateSpeedLabel();
    }

    /**
     * Reloads the clips when sounds are on, or drops all three when off, then plays the type
     * sound.
     */
    public final void toggleSounds()
    {
        if (settings.getBoolean("soundAll"))
        {
            loadSounds();
        } else
        {
            startSound = null;
            exitSound = null;
            typeSound = null;
            settings.setBoolean("soundAll", false);
        }
        playTypeSound();
    }

    /**
     * Live speed needs the speed timer; when it is turned off the label shows "..." until the text
     * ends.
     */
    public final void toggleRealSpeed()
    {
        if (settings.getBoolean("realSpeed"))
            startSpeedTimer();
        else
        {
            speedLabel.setText("...");
            stopSpeedTimer();
        }
    }

    public final void updateSpeedDelay()
    {
        if (speedTimer != null && speedTimer.isRunning())
            speedTimer.setDelay(settings.getInteger("speedVal"));
    }

    /**
     * Hiding also disposes an open statistics window, storing its maximized state. Showing
     * restores the maximized or normal state from settings.
     */
    static void toggleTrayVisible(MainWindow window)
    {
        if (window.isVisible())
        {
            window.setVisible(false);
            if (window.statsWindow != null)
            {
                settings.setBoolean("stat.fullScreen", isMaximized(window.statsWindow));
                window.statsWindow.dispose();
                window.statsWindow = null;
                return;
            }
        } else
        {
            if (settings.getBoolean("fullScreen"))
                window.setExtendedState(Frame.MAXIMIZED_BOTH);
            else
                window.setExtendedState(Frame.NORMAL);
            window.setVisible(true);
            window.toFront();
        }
    }

    /**
     * The exit sound plays before the question. On exit, window state and settings are saved, the
     * lock is released and its file deleted, then the program ends.
     */
    static void exitApplication(MainWindow window)
    {
        if (window.exitSound != null)
            window.exitSound.play();
        // Exits without asking when askExit is off; otherwise only when the dialog returns 0.
        if (!settings.getBoolean("askExit")
                || MessageDialogs.showYesNo(window, translate("EXIT_MYSIMULA"), 2, null, null) == 0)
        {
            window.saveWindowState();
            settings.save(null);
            try
            {
                instanceLock.release();
                instanceLock.channel().close();
            }
            catch (Exception e)
            {
                logError(e);
            }
            new File(userDataPath + lockSuffix).delete();
            window.setVisible(false);
            System.exit(0);
        }
    }

    static void openAbout(MainWindow window)
    {
        window.playTypeSound();
        new AboutDialog(window);
    }

    /**
     * Loads the current mode's length, backspace, punctuation and statistics settings into the
     * window, restarts the countdown and rebuilds the mode panel's title, details and icon.
     */
    static void updateModeInfo(MainWindow window)
    {
        int mode = settings.getInteger("mode");
        // A layout without a stored level starts at level 1.
        if (settings.getInteger("mode.0.level." + keyboardView.getCode()) == null)
            settings.setInt("mode.0.level." + keyboardView.getCode(), 1);
        window.textLength = settings.getStrLength(mode);
        window.backspaceEnabled = settings.isBackspace(mode);
        window.punctuationEnabled = settings.isPunctuation(mode);
        window.showStatsAfter = null;
        if (settings.isShowStat(mode))
            window.showStatsAfter = settings.getShowStatAfter(mode);
        window.syncCountdown();
        settings.getInteger("mode");
        StringBuffer title = new StringBuffer();
        StringBuffer details = new StringBuffer();
        // Modes 0 and 1 are titled as generated, the others as text from a file. Mode 0 also shows
        // the level against the number of keyboard levels.
        int currentMode = settings.getInteger("mode");
        if (currentMode != 0 && currentMode != 1)
            title.append("«").append(translate("TEXT_FROM_A_FILE")).append("»");
        else
            title.append("<b>«").append(translate("GENERATION")).append("»</b>");
        title.append("<br>");
        if (currentMode == 0)
        {
            title.append(translate("mode_learn_1"));
            if (settings.getInteger("mode.0.level." + keyboardView.getCode()) != null && keyboardView.getLength() > 0)
            {
                int level = settings.getInteger("mode.0.level." + keyboardView.getCode());
                title.append(" <b style='font-size:14px;'>").append(level).append("</b>/").append(keyboardView.getLength());
            }
        } else if (currentMode == 1)
            title.append(translate("mode_learn_2"));
        else if (currentMode == 2)
        {
            title.append(translate("mode_easy_1"));
            settings.getString("mode.2.source." + keyboardView.getCode());
        } else if (currentMode == 3)
        {
            title.append(translate("mode_easy_2"));
            settings.getString("mode.3.source." + keyboardView.getCode());
        }
        StringBuffer length = new StringBuffer("<b>").append(window.textLength).append("</b> ").append(translate("CHARS"))
                .append("<br>");
        // In mode 3 the length is prefixed with "~ ".
        if (settings.getInteger("mode") == 3)
            details.append("~ ").append(length);
        else
            details.append(length);
        if (window.backspaceEnabled)
            details.append("<b>Backspace</b><br>");
        else
            details.append("<span style='text-decoration:line-through;'>Backspace").append("</span><br>");
        if (window.punctuationEnabled)
            details.append(translate("PUNCTUATION"));
        else
            details.append("<span style='text-decoration:line-through;'>").append(translate("PUNCTUATION")).append("</span>");
        window.modeInfo.setInfo(title, details);
        String icon;
        // Icon files are numbered one above the mode: mode 0 uses mode.1.png, and an unknown mode
        // gets an empty name.
        switch (settings.getInteger("mode"))
        {
            case 0:
                icon = "mode.1.png";
                break;
            case 1:
                icon = "mode.2.png";
                break;
            case 2:
                icon = "mode.3.png";
                break;
            case 3:
                icon = "mode.4.png";
                break;
            default:
                icon = "";
                break;
        }
        window.modeInfo.setIcon(ResourceLoader.loadIcon(icon));
    }

    static boolean checkMaximized(MainWindow window, Frame frame)
    {
        return isMaximized(frame);
    }

    /**
     * Restores the default extra size and re-lays out without moving the window.
     */
    static void resetWindowSize(MainWindow window)
    {
        settings.setDefaultAddSize();
        window.updateLayout(false);
    }

    static void clearDrag(MainWindow window)
    {
    }

    static Point getDragPoint(MainWindow window)
    {
        return null;
    }

    /**
     * Recentres only a normal window, with a click sound.
     */
    static void recenterWindow(MainWindow window, KeyEvent event)
    {
        if (!isMaximized(window))
        {
            window.playTypeSound();
            window.centerWindow();
        }
    }

    static void enableBreaks(MainWindow window, boolean value)
    {
        window.useBreaks = true;
    }

    static void applyHighlights(MainWindow window, DefaultHighlighter.DefaultHighlightPainter painter)
    {
        window.paintHighlights(painter);
    }

    static void clearError(MainWindow window, boolean value)
    {
        window.inError = false;
    }

    /**
     * Handles one key of the current text: it picks the typed character, starts timing on the
     * first key and records the interval. It checks the character against the original in the
     * rules of the backspace mode and updates highlights, error rate and progress. At the end of
     * the text it computes speed and rhythm and appends a statistics line.
     */
    static void processKey(MainWindow window, KeyEvent event)
    {
        // Nothing happens for an empty text, as left by a failed generation.
        if (window.typing.getOriginalLength() == 0)
            return;
        Integer location = event.getKeyLocation();
        Integer keyCode = event.getKeyCode();
        Character character;
        // The keyboard's own mapping wins. Otherwise the event's key character is used, unless Alt
        // is down while shift is held. That character is autoboxed and never null, so the fallback
        // always supplies one.
        if ((character = keyboardView.translateKey(keyCode.intValue(), window.altHeld, window.altGrHeld,
                window.ctrlHeld, window.shiftHeld)) != null
                || (!event.isAltDown() || !window.shiftHeld) && (character = event.getKeyChar()) != null)
        {
            // The first key of a text starts timing, either the live speed timer or a graph
            // refresh, and a 45 ms clock.
            if (!window.timingStarted)
            {
                window.startMillis = System.currentTimeMillis();
                window.prevKeyTime = window.startMillis;
                window.speedLabel.setText("...");
                window.consistencyLabel.setText("...");
                window.timingStarted = true;
                if (settings.getBoolean("realSpeed"))
                    window.startSpeedTimer();
                else
                    window.speedGraph.refreshGraph();
                TimerActionListener stopwatch = new TimerActionListener(window);
                window.stopClockTimer();
                window.clockTimer = new Timer(45, stopwatch);
                window.clockTimer.start();
            }
            window.keyTime = System.currentTimeMillis();
            window.intervals.add(Long.valueOf(window.keyTime - window.prevKeyTime));
            window.prevKeyTime = window.keyTime;
            // Scrolls before the position moves, using the offset of the character about to be
            // typed.
            window.scrollCaret();
            if (window.typing.getOrigPos() < window.typing.getOriginalLength())
            {
                char expected = window.typing.getOriginal().charAt(window.typing.getOrigPos());
                // With backspace, a correct key after an error moves forward without a full move;
                // a correct key with no error pending moves fully and whitens the typed area.
                if (window.backspaceEnabled)
                {
                    if (character.equals(expected))
                    {
                        if (window.inError)
                            window.typing.moveForward();
                        else
                        {
                            window.typing.moveForwardFull();
                            window.typedArea.setBackground(Color.WHITE);
                        }
                        keyboardView.pressCorrect(location.intValue(), keyCode);
                    } else
                    {
                        // Only the first wrong key of a run adds error symbols; every wrong key is
                        // counted and annotated at the current position.
                        if (!window.inError)
                        {
                            window.inError = true;
                            window.addErrorSymbols(String.valueOf(character));
                        }
                        window.countKey(window.typing.getOrigPos());
                        window.errorTracker.annotate(character.charValue(), window.typing.getOrigPos());
                        window.typing.moveForwardWrong(character.charValue());
                        window.typedArea.setBackground(settings.getColor("colorFieldError"));
                        if (settings.getBoolean("keybVisible") && settings.getBoolean("keybHelp"))
                        {
                            if (window.nextChar == '\n')
                                keyboardView.showNewlineError();
                            else
                                keyboardView.showHint(window.nextChar);
                        }
                        keyboardView.pressWrong(location.intValue(), keyCode);
                    }
                    // A tab is shown as an arrow in the typed area.
                    switch (character)
                    {
                        case '\t':
                            character = '\u2192';
                            break;
                        default:
                            break;
                    }
                } else if (character.equals(expected))
                {
                    // Without backspace a correct key always advances. If the previous key was
                    // wrong, its character is removed from the typed area and the error ends.
                    window.typing.moveForwardFull();
                    keyboardView.pressCorrect(location.intValue(), keyCode);
                    if (window.inError)
                    {
                        window.removeLastTyped();
                        window.inError = false;
                    }
                } else
                {
                    // Without backspace a new wrong key replaces the wrong character shown before
                    // it, so at most one wrong character shows at the end.
                    if (window.inError)
                        window.removeLastTyped();
                    else
                    {
                        window.inError = true;
                        window.addErrorSymbols(String.valueOf(character));
                    }
                    keyboardView.pressWrong(location.intValue(), keyCode);
                    // show control characters as visible arrows
                    switch (character)
                    {
                        case '\b':
                            character = '\u2190';
                            break;
                        case '\t':
                            character = '\u2192';
                            break;
                        case '\n':
                            character = '\u00b6';
                            break;
                        default:
                            break;
                    }
                    window.countKey(window.typing.getOrigPos());
                    window.errorTracker.annotate(character.charValue(), window.typing.getOrigPos());
                    window.typing.reportError();
                }
                // The buffer returns the text to add to the typed area; highlights are then
                // redrawn in the error or ok colour.
                window.typedArea.append(window.typing.appendChar(character));
                if (window.inError)
                    window.paintHighlights(window.errorPainter);
                else
                    window.paintHighlights(window.okPainter);
            }
            // With backspace and correctErrors, errors are divided by corrected-through position
            // plus errors. Example: 5 and 95 give 5%. With backspace alone the divisor is the
            // position. Without backspace it is position plus errors.
            double errorRate = window.backspaceEnabled
                    ? settings.getBoolean("correctErrors")
                    ? (double) (window.typing.getErrorCount() * 100)
                            / (window.typing.getSavedPos() + window.typing.getErrorCount())
                    : (double) (window.typing.getErrorCount() * 100) / window.typing.getOrigPos()
                    : (double) (window.typing.getErrorCount() * 100)
                            / (window.typing.getOrigPos() + window.typing.getErrorCount());
            window.errorsLabel.setText(new StringBuilder("<html><b>").append(window.typing.getErrorCount())
                    .append("</b> (<b>").append(Theme.formatNumber(errorRate, 2)).append("</b> %)").toString());
            // Integer percent of the text covered. Example: position 37 of 150 gives 24.
            window.progressBar.setValue(window.typing.getOrigPos() * 100 / window.typing.getOriginalLength());
            // The text is finished at its end, and with correctErrors only once every error has
            // been corrected.
            if (window.typing.getOrigPos() == window.typing.getOriginalLength()
                    && (!settings.getBoolean("correctErrors")
                            || window.typing.getOrigPos() == window.typing.getSavedPos()))
            {
                window.endMillis = System.currentTimeMillis();
                window.stopSpeedTimer();
                window.stopClockTimer();
                keyboardView.releaseKeys();
                // Characters per minute from the typed length and elapsed seconds. Example: 300
                // characters in 75 s gives 240.
                window.cpm = (int) Math.round(window.typing.getTypedLength() * 60
                        / ((window.endMillis - window.startMillis) / 1000.0));
                window.updateSpeedLabel();
                window.speedGraph.refreshGraph();
                // rhythm: mean deviation of the key intervals from their average, in percent
                Collections.sort(window.intervals);
                // Removes the smallest interval, which after sorting is the near-zero one from the
                // first key.
                window.intervals.remove(0);
                int size = window.intervals.size();
                double sum = 0.0;
                for (int i = 0; i < size; i++)
                    sum += ((Long) window.intervals.get(i)).longValue();
                // Example: intervals of 200, 300 and 400 ms have a mean of 300 and deviations of
                // 33.3, 0 and 33.3 percent, so the rhythm shows 22. Values over 100 are capped.
                double mean = sum / size;
                ArrayList deviations = new ArrayList();
                for (int i = 0; i < size; i++)
                    deviations.add(Double.valueOf(Math.abs(mean - ((Long) window.intervals.get(i)).longValue())
                            * 100.0 / mean));
                double deviationSum = 0.0;
                for (int i = 0; i < size; i++)
                    deviationSum += (Double) deviations.get(i);
                double deviation = deviationSum / size;
                if (deviation > 100.0)
                    deviation = 100.0;
                window.consistencyLabel.setText(new StringBuilder("<html><b>").append(Theme.formatNumber(deviation, 0))
                        .append("</b> %").toString());
                long now = System.currentTimeMillis();
                // With only one key the interval list is empty and the deviation is NaN, so
                // nothing is written.
                if (!window.typing.getOriginal().equals("") && !Double.isNaN(deviation))
                {
                    String time = window.timerText;
                    // Parses timerText in formatElapsed's mm:ss.t form into tenths of a second.
                    // Example: "01:23.4" gives 600 + 230 + 4 = 834.
                    int elapsed = Integer.parseInt(time.substring(0, 2)) * 600
                            + Integer.parseInt(time.substring(3, 5)) * 10
                            + Integer.parseInt(time.substring(6));
                    int length = window.typing.getOriginalLength();
                    int errors = window.typing.getErrorCount();
                    String errorText = Theme.formatNumber(errorRate, 2);
                    String deviationText = Theme.formatNumber(deviation, 0);
                    int speed = window.cpm;
                    // Per-symbol counts and the encoded error positions go in the line's second
                    // and third ¤¤-separated parts.
                    String keyStats = window.buildStats(window.typing.getOriginal());
                    String errorStats = window.errorTracker.encodeAnnotations(window.typing.getOriginal()).toString();
                    StringBuffer dir = getStatsDir();
                    if (!new File(dir.toString()).exists())
                        new File(dir.toString()).mkdirs();
                    File file = new File(getStatFilePath());
                    RandomAccessFile statFile = null;
                    try
                    {
                        statFile = new RandomAccessFile(file, "rw");
                        try
                        {
                            // Appends by seeking to the current end before writing.
                            statFile.seek(statFile.length());
                        }
                        catch (IOException e)
                        {
                            logError(e);
                        }
                        // The second field is 0 for mode 0, and for modes 1 to 3 only when they
                        // read from a path; otherwise it is empty and two spaces follow the mode.
                        StringBuffer line = new StringBuffer().append(settings.getInteger("mode")).append(" ");
                        switch (settings.getInteger("mode"))
                        {
                            case 0:
                                line.append(0);
                                break;
                            case 1:
                                if (settings.getBoolean("mode.1.IS.path." + keyboardView.getCode()))
                                    line.append(0);
                                break;
                            case 2:
                                if (settings.getString("mode.2.source." + keyboardView.getCode()).equals("path"))
                                    line.append(0);
                                break;
                            case 3:
                                if (settings.getString("mode.3.source." + keyboardView.getCode()).equals("path"))
                                    line.append(0);
                                break;
                            default:
                                break;
                        }
                        // Then come the time, elapsed tenths, text length, error count, error rate
                        // with a dot decimal, rhythm percent and speed, separated by spaces.
                        line.append(" ").append(now).append(" ").append(elapsed)
                                .append(" ").append(length).append(" ").append(errors)
                                .append(" ").append(errorText.replace(',', '.'))
                                .append(" ").append(deviationText).append(" ").append(speed)
                                .append("¤¤").append(keyStats)
                                .append("¤¤").append(errorStats).append("\n");
                        try
                        {
                            statFile.write(line.toString().getBytes("UTF-8"));
                        }
                        catch (IOException e)
                        {
                            logError(e);
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        logError(e);
                    }
                    finally
                    {
                        if (statFile != null) try { statFile.close(); }
                        catch (IOException e) { logError(e); }
                    }
                }
                // After the line is written, a delayed task runs and a visible statistics window
                // reloads later.
                SwingUtilities.invokeLater(new DelayedShowTask(window));
                if (window.statsWindow != null && window.statsWindow.isVisible())
                    EventQueue.invokeLater(new StatsReloadTask(window));
                // The countdown drops by one per finished text, and reaching exactly 0 opens the
                // statistics. openStats then restarts it from showStatsAfter through syncCountdown.
                // A null countdown never triggers.
                if (window.countdown != null
                        && (window.countdown = Integer.valueOf(window.countdown.intValue() - 1)).intValue() == 0)
                    window.openStats();
            }
        }
    }

    /**
     * Opens the additions page in the default browser; IO and URI errors are logged.
     */
    static void openAdditionsPage(MainWindow window)
    {
        try
        {
            Desktop.getDesktop().browse(new URI("http://www.typing-trainer.example/?page=additions"));
        }
        catch (IOException e)
        {
            logError(e);
        }
        catch (URISyntaxException e)
        {
            logError(e);
        }
    }

    static boolean switchLayoutIndex(MainWindow window, int index)
    {
        return window.updateLayoutIndex(index);
    }

    public static void markStatsClosed(MainWindow window, boolean value)
    {
        window.statsClosed = true;
    }

    /**
     * True for a right-button event while neither the left nor the middle button is held.
     */
    static boolean isPlainRightClick(MainWindow window, MouseEvent event)
    {
        return SwingUtilities.isRightMouseButton(event)
                && (event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != MouseEvent.BUTTON1_DOWN_MASK
                && (event.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) != MouseEvent.BUTTON2_DOWN_MASK;
    }

    /**
     * Moves the component's bounds to its screen location before testing the screen point.
     */
    static boolean containsOnScreen(MainWindow window, JComponent component, Point point)
    {
        Rectangle bounds = component.getBounds();
        bounds.setLocation(component.getLocationOnScreen());
        return bounds.contains(point);
    }

    // vertical scroll offset of every character of the text, following the word wrapping of the target area
    static void computeCharOffsets(MainWindow window)
    {
        // One offset per character; the text is laid out again here by word, in the area's font,
        // to find where each row ends.
        window.charOffsets = new int[window.typing.getOriginalLength()];
        FontMetrics fontMetrics = window.targetArea.getFontMetrics(window.targetArea.getFont());
        Rectangle2D spaceBounds = fontMetrics.getStringBounds(" ", window.targetArea.getGraphics());
        // Row height is maximum ascent plus maximum descent.
        int lineHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
        int row = 0;
        boolean done = false;
        int width = window.targetArea.getWidth();
        // A row may be one space wider than the area, since its trailing space can overhang the
        // edge.
        int maxWidth = width + (int) Math.round(spaceBounds.getWidth());
        int start = 0;
        // Newlines are measured as '¶' so each one ends a row at its position.
        String text = window.typing.getOriginal().replace('\n', '\u00b6');
        String line = null;
        Graphics graphics = window.targetArea.getGraphics();
        int pos = 0;
        while (!done)
        {
            int space = text.indexOf(' ', start);
            int pilcrow = text.indexOf('\u00b6', start);
            boolean fits = false;
            // A line up to and including the next '¶' is taken whole when it fits.
            if (pilcrow != -1)
            {
                line = text.substring(start, pilcrow + 1);
                if (Math.round(fontMetrics.getStringBounds(line, graphics).getWidth()) <= maxWidth)
                    fits = true;
            }
            // Otherwise the line grows word by word until it is at least maxWidth wide or no
            // spaces are left; the last row is the rest of the text.
            if (!fits)
            {
                long lineWidth = 0L;
                while (lineWidth < maxWidth)
                {
                    if ((space = text.indexOf(' ', space + 1)) != -1 && space <= text.length())
                        line = text.substring(start, space + 1);
                    else
                    {
                        line = text.substring(start);
                        done = true;
                    }
                    lineWidth = Math.round(fontMetrics.getStringBounds(line, graphics).getWidth());
                    if (space == -1)
                        break;
                }
                // On overshoot the line is cut back to the space before the last word.
                if (lineWidth > maxWidth && space != -1)
                {
                    do
                    {
                        space--;
                    } while (text.charAt(space) != ' ');
                    line = text.substring(start, space + 1);
                }
            }
            int length = line.length();
            // Offsets step evenly through one row height across the line's characters. Row 0 is
            // all 0, and in row r a character at k gets lineHeight × (r - 1) + step × (k + 1).
            // Example: height 16, row 2, 8 characters gives 18 for the first and 32 for the last.
            float step = (float) lineHeight / length;
            for (int k = 0; k <= length; k++)
            {
                int offset;
                if (row == 0)
                    offset = 0;
                else
                    offset = Math.round(lineHeight * (row - 1) + step * (k + 1));
                if (pos + k < window.typing.getOriginalLength())
                    window.charOffsets[pos + k] = offset;
            }
            row++;
            start += length;
            pos += length;
            // An empty line ends the loop, as does the last row.
            if (length == 0)
                break;
        }
        // The caret rectangle is as tall as the visible area, so scrolling to it shows a full
        // viewport from the offset.
        window.caretRect = new Rectangle(0, 0, 0, window.targetArea.getVisibleRect().height);
    }

    /**
     * Shows the error bar, text panes and spacer.
     */
    static void showPanels(MainWindow window, boolean value)
    {
        window.setPanelsVisible(true);
    }

    // mm:ss.t from the elapsed milliseconds
    static String formatElapsed(MainWindow window)
    {
        // An elapsedMillis of 83,456 gives tenths 4, seconds 83, then 1 minute 23
        // seconds, "01:23.4". processKey parses this format back.
        window.tenths = window.elapsedMillis / 100L % 10L;
        // seconds holds the whole count until the modulo, so the minutes are taken from it first.
        window.seconds = window.elapsedMillis / 1000L;
        window.minutes = 0L;
        window.minutes += window.seconds / 60L;
        window.seconds %= 60L;
        return (window.minutes <= 9L ? "0" + window.minutes : Long.valueOf(window.minutes))
                + ":" + (window.seconds <= 9L ? "0" + window.seconds : Long.valueOf(window.seconds))
                + "." + window.tenths;
    }
}
