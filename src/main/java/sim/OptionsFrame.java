/*
 * Builds and shows a three-tab options dialog for general, behavior and color settings, and
 * applies every change as soon as it is made. The constructor creates the widgets, loads their
 * state from the shared MainWindow.settings store, lays out the panels, attaches listeners, fills
 * in translated texts through updateLabels, then positions and shows itself. The static on*
 * handlers and the apply* helpers write one setting and then ask the owning MainWindow to refresh
 * the affected part of its display. Three restore methods each reset one settings group (general,
 * keyboard and behavior, colors) and copy the defaults back into the widgets. The restore-all path
 * runs all three after a single confirmation.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.ui.ClickableLabel;
import app.ui.ColorSwatch;
import app.ui.FontCheckBox;
import app.ui.FontLabel;
import app.ui.GradientButton2;
import app.ui.IconTextCellRenderer;
import app.ui.ImagePreview;
import app.ui.MessageDialogs;
import app.ui.OpaquePanel;
import app.ui.Spinner;
import app.ui.TextFieldWithButton;

/**
 * Besides its Swing fields, the dialog keeps no state of its own: every value shown is read from
 * MainWindow.settings and written back there. The three language lists are filled by
 * createLanguageCombo and must stay index-aligned with the rows of the language combo.
 */
public final class OptionsFrame extends FramelessDialog {
    /**
     * Background given to the general, behavior and colors tab panels; it is always white here.
     */
    private final Color panelBackground;
    /**
     * Owner window; the apply and refresh calls in the handlers all go to it, so it has to be set
     * before any listener can fire.
     */
    MainWindow mainWindow;
    /**
     * Filled in parallel by createLanguageCombo: entry i of the names, codes and icons lists
     * describes combo row i, and onLanguageSelected maps the selected row back to a code through
     * that shared index.
     */
    private ArrayList languageNames;
    ArrayList languageCodes;
    private ArrayList languageIcons;
    /**
     * Tabs are added in the order general, behavior, colors, and updateLabels titles them by the
     * indexes 0, 1 and 2, so the order of the addTab calls must not change.
     */
    JTabbedPane tabbedPane;
    Spinner fontSizeSpinner;
    Spinner maxWidthSpinner;
    Spinner maxRowsSpinner;
    FontCheckBox realSpeedBox;
    private FontCheckBox wordWrapBox;
    private FontCheckBox keybVisibleBox;
    private FontCheckBox keybFlatBox;
    private FontCheckBox keybHelpBox;
    FontCheckBox keybEarlySpaceBox;
    private FontCheckBox alwaysOnTopBox;
    FontCheckBox askExitBox;
    FontCheckBox zaggedBox;
    private FontCheckBox secondTextAreaBox;
    private FontCheckBox miniWindowBox;
    /**
     * Its two item texts are matched word for word in onLookAndFeelSelected, and index 1 stands
     * for the system look in the constructor and in restoreGeneralDefaults.
     */
    private JComboBox lookAndFeelCombo;
    private FontCheckBox soundAllBox;
    private FontCheckBox soundErrorBox;
    FontCheckBox fontBoldBox;
    private JPanel modePanel;
    FontCheckBox correctErrorsBox;
    private FontLabel modeTitleLabel;
    /**
     * Both radios share modeGroup, so selecting one clears the other; together they mirror the
     * single boolean setting modeBacksp.
     */
    JRadioButton backspaceRadio;
    JRadioButton overwriteRadio;
    private ButtonGroup modeGroup;
    private FontLabel languageLabel;
    private FontLabel lookAndFeelLabel;
    private FontLabel successKeyLabel;
    private FontLabel digitL5Label;
    private FontLabel digitL4Label;
    private FontLabel digitL3Label;
    private FontLabel digitL2Label;
    private FontLabel digitR2Label;
    private FontLabel digitR3Label;
    private FontLabel digitR4Label;
    private FontLabel digitR5Label;
    private FontLabel errorKeyLabel;
    private FontLabel backFieldLabel;
    private FontLabel progressLabel;
    private FontLabel cursorOkLabel;
    private FontLabel fieldErrorLabel;
    private FontLabel cursorErrorLabel;
    private FontLabel cursorBackLabel;
    private FontLabel spaceKeyLabel;
    private FontLabel otherKeyLabel;
    private JPanel generalPanel;
    private FontLabel fontLabel;
    private FontLabel maxWidthLabel;
    private FontLabel maxRowsLabel;
    /**
     * Its text names the speed unit, WPM or CPM, chosen from speedPerWords in updateLabels and in
     * restoreBehaviorDefaults.
     */
    ClickableLabel speedLabel;
    ClickableLabel renderingLabel;
    private JPanel colorsPanel;
    private JPanel speedPanel;
    private JPanel behaviorPanel;
    private OpaquePanel generalOptionsPanel;
    private OpaquePanel languagePanel;
    private JPanel keyboardFlagsPanel;
    private JPanel textOptionsPanel;
    private JPanel backgroundPanel;
    private JPanel soundPanel;
    private OpaquePanel fontSizePanel;
    private OpaquePanel fontRowPanel;
    /**
     * Enabled only while the real-speed box is checked; its value is stored as speedVal.
     */
    JSlider speedSlider;
    /**
     * Mirror the background setting: the value "color" selects colorBackgroundRadio, any other
     * value selects the image radio.
     */
    JRadioButton colorBackgroundRadio;
    JRadioButton imageBackgroundRadio;
    private JComboBox backgroundVariantCombo;
    private ButtonGroup backgroundGroup;
    private ColorSwatch backgroundColorSwatch;
    /**
     * Shows pathBackground and is enabled only in image mode; its action opens the file chooser in
     * onBackgroundPathAction.
     */
    TextFieldWithButton backgroundPathField;
    private JPanel colorSwatchPanel;
    private ColorSwatch progressColorSwatch;
    private ColorSwatch cursorBackSwatch;
    private ColorSwatch cursorOkSwatch;
    private ColorSwatch cursorErrorSwatch;
    private ColorSwatch backFieldSwatch;
    private ColorSwatch fieldErrorSwatch;
    private JPanel keyboardPanel;
    /**
     * One swatch per keyboard zone setting, colorKeyL5 to colorKeyR5; each starts with its stored
     * color and opens a color chooser when clicked.
     */
    private ColorSwatch keySwatchL5;
    private ColorSwatch keySwatchL4;
    private ColorSwatch keySwatchL3;
    private ColorSwatch keySwatchL2;
    private ColorSwatch keySwatchR2;
    private ColorSwatch keySwatchR3;
    private ColorSwatch keySwatchR4;
    private ColorSwatch keySwatchR5;
    private ColorSwatch successKeySwatch;
    private ColorSwatch errorKeySwatch;
    private ColorSwatch spaceKeySwatch;
    private ColorSwatch otherKeySwatch;
    /**
     * One restore button per tab plus restoreAllButton; the per-tab buttons ask for confirmation,
     * while restore-all asks once and then calls the three restore methods with a null event.
     */
    private GradientButton2 restoreGeneralButton;
    private GradientButton2 restoreBehaviorButton;
    private GradientButton2 restoreColorsButton;
    private GradientButton2 restoreAllButton;

    /**
     * Builds the whole dialog and shows it before returning. Most listeners are attached only
     * after the stored values have been loaded into their widgets, so loading does not trigger
     * them; the background-variant combo is filled later by updateLabels, after its item listener
     * is already in place.
     */
    public OptionsFrame(final MainWindow owner) {
        super(owner, true, true, true, true, Color.WHITE, Color.WHITE, new Color(120, 120, 120));
        new Color(15724527);
        this.panelBackground = Color.WHITE;
        this.mainWindow = null;
        this.languageNames = new ArrayList();
        this.languageCodes = new ArrayList();
        this.languageIcons = new ArrayList();
        this.mainWindow = owner;
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window releases the dialog instead
        // of only hiding it.
        this.setDefaultCloseOperation(2);
        // The size is fixed to 838 by 335, and the centering at the end of the constructor reads
        // this size back through getSize.
        this.setSize(838, 335);
        this.setPreferredSize(new Dimension(838, 335));
        // Alias handed to every listener so that each handler can reach this dialog's widgets and
        // mainWindow.
        final OptionsFrame frame = this;
        this.tabbedPane = new JTabbedPane();
        (this.alwaysOnTopBox = new FontCheckBox(null, false, false)).setEnabled(false);
        this.askExitBox = new FontCheckBox(null, false, false);
        this.zaggedBox = new FontCheckBox(null, false, false);
        this.secondTextAreaBox = new FontCheckBox(null, false, false);
        this.miniWindowBox = new FontCheckBox(null, false, false);
        this.fontBoldBox = new FontCheckBox(null, false, false);
        this.soundAllBox = new FontCheckBox(null, false, false);
        this.soundErrorBox = new FontCheckBox(null, false, false);
        this.keybVisibleBox = new FontCheckBox(null, false, false);
        this.keybFlatBox = new FontCheckBox(null, false, false);
        this.keybHelpBox = new FontCheckBox(null, false, false);
        this.keybEarlySpaceBox = new FontCheckBox(null, false, false);
        this.realSpeedBox = new FontCheckBox(null, false, false);
        this.wordWrapBox = new FontCheckBox(null, false, false);
        (this.correctErrorsBox = new FontCheckBox(null, false, false)).setEnabled(false);
        this.lookAndFeelCombo = new JComboBox();
        this.backspaceRadio = new JRadioButton();
        this.overwriteRadio = new JRadioButton();
        this.modeGroup = new ButtonGroup();
        (this.generalPanel = new JPanel()).setBackground(this.panelBackground);
        (this.colorsPanel = new JPanel()).setBackground(this.panelBackground);
        (this.behaviorPanel = new JPanel()).setBackground(this.panelBackground);
        this.modeTitleLabel = new FontLabel(null);
        this.languageLabel = new FontLabel(null);
        this.lookAndFeelLabel = new FontLabel(null);
        this.progressLabel = new FontLabel(null);
        this.cursorOkLabel = new FontLabel(null);
        this.cursorErrorLabel = new FontLabel(null);
        this.cursorBackLabel = new FontLabel(null);
        this.spaceKeyLabel = new FontLabel(null);
        this.otherKeyLabel = new FontLabel(null);
        this.successKeyLabel = new FontLabel(null);
        this.digitL5Label = new FontLabel(null);
        this.digitL4Label = new FontLabel(null);
        this.digitL3Label = new FontLabel(null);
        this.digitL2Label = new FontLabel(null);
        this.digitR2Label = new FontLabel(null);
        this.digitR3Label = new FontLabel(null);
        this.digitR4Label = new FontLabel(null);
        this.digitR5Label = new FontLabel(null);
        this.errorKeyLabel = new FontLabel(null);
        this.backFieldLabel = new FontLabel(null);
        this.fieldErrorLabel = new FontLabel(null);
        this.speedSlider = new JSlider();
        this.colorBackgroundRadio = new JRadioButton();
        this.imageBackgroundRadio = new JRadioButton();
        this.backgroundVariantCombo = new JComboBox();
        this.backgroundGroup = new ButtonGroup();
        this.backgroundColorSwatch = new ColorSwatch();
        this.progressColorSwatch = new ColorSwatch();
        this.cursorBackSwatch = new ColorSwatch();
        this.cursorOkSwatch = new ColorSwatch();
        this.cursorErrorSwatch = new ColorSwatch();
        this.backFieldSwatch = new ColorSwatch();
        this.fieldErrorSwatch = new ColorSwatch();
        this.keySwatchL5 = new ColorSwatch();
        this.keySwatchL4 = new ColorSwatch();
        this.keySwatchL3 = new ColorSwatch();
        this.keySwatchL2 = new ColorSwatch();
        this.keySwatchR2 = new ColorSwatch();
        this.keySwatchR3 = new ColorSwatch();
        this.keySwatchR4 = new ColorSwatch();
        this.keySwatchR5 = new ColorSwatch();
        this.successKeySwatch = new ColorSwatch();
        this.errorKeySwatch = new ColorSwatch();
        this.spaceKeySwatch = new ColorSwatch();
        this.otherKeySwatch = new ColorSwatch();
        this.restoreGeneralButton = new GradientButton2();
        this.restoreBehaviorButton = new GradientButton2();
        this.restoreColorsButton = new GradientButton2();
        this.restoreAllButton = new GradientButton2();
        // Tabs, combos, radios and the slider are made unfocusable so that key presses reach the
        // dialog's own key listeners.
        this.tabbedPane.setFocusable(false);
        this.lookAndFeelCombo.setFocusable(false);
        this.backspaceRadio.setFocusable(false);
        this.backspaceRadio.setOpaque(false);
        this.overwriteRadio.setFocusable(false);
        this.overwriteRadio.setOpaque(false);
        this.speedSlider.setFocusable(false);
        this.speedSlider.setOpaque(false);
        this.colorBackgroundRadio.setFocusable(false);
        this.colorBackgroundRadio.setOpaque(false);
        this.imageBackgroundRadio.setFocusable(false);
        this.imageBackgroundRadio.setOpaque(false);
        this.backgroundVariantCombo.setFocusable(false);
        this.backgroundVariantCombo.setOpaque(false);
        // A swatch's background is the color it displays; pickColor later repaints the clicked
        // swatch, and restoreColorDefaults repaints all of them.
        this.backgroundColorSwatch.setBackground(MainWindow.settings.getColor("colorBackground"));
        this.progressColorSwatch.setBackground(MainWindow.settings.getColor("colorProgress"));
        this.cursorBackSwatch.setBackground(MainWindow.settings.getColor("cursorBack"));
        this.cursorOkSwatch.setBackground(MainWindow.settings.getColor("cursorOk"));
        this.cursorErrorSwatch.setBackground(MainWindow.settings.getColor("cursorError"));
        this.backFieldSwatch.setBackground(MainWindow.settings.getColor("colorBackFieldFirst"));
        this.fieldErrorSwatch.setBackground(MainWindow.settings.getColor("colorFieldError"));
        this.keySwatchL5.setBackground(MainWindow.settings.getColor("colorKeyL5"));
        this.keySwatchL4.setBackground(MainWindow.settings.getColor("colorKeyL4"));
        this.keySwatchL3.setBackground(MainWindow.settings.getColor("colorKeyL3"));
        this.keySwatchL2.setBackground(MainWindow.settings.getColor("colorKeyL2"));
        this.keySwatchR2.setBackground(MainWindow.settings.getColor("colorKeyR2"));
        this.keySwatchR3.setBackground(MainWindow.settings.getColor("colorKeyR3"));
        this.keySwatchR4.setBackground(MainWindow.settings.getColor("colorKeyR4"));
        this.keySwatchR5.setBackground(MainWindow.settings.getColor("colorKeyR5"));
        this.successKeySwatch.setBackground(MainWindow.settings.getColor("colorKeySuccess"));
        this.errorKeySwatch.setBackground(MainWindow.settings.getColor("colorKeyError"));
        this.spaceKeySwatch.setBackground(MainWindow.settings.getColor("colorKeySpace"));
        this.otherKeySwatch.setBackground(MainWindow.settings.getColor("colorKeyOther"));
        this.lookAndFeelCombo.setFont(Theme.baseFont);
        this.backspaceRadio.setFont(Theme.baseFont);
        this.overwriteRadio.setFont(Theme.baseFont);
        this.speedSlider.setFont(Theme.baseFont);
        this.colorBackgroundRadio.setFont(Theme.baseFont);
        this.imageBackgroundRadio.setFont(Theme.baseFont);
        this.backgroundVariantCombo.setFont(Theme.baseFont);
        // These exact texts are compared in onLookAndFeelSelected, so renaming one here needs the
        // same change there.
        this.lookAndFeelCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"Java \u00abMetal\u00bb", "System"}));
        // Digit captions shown under the left and right key swatches in the key grid.
        this.digitL5Label.setText("5");
        this.digitL4Label.setText("4");
        this.digitL3Label.setText("3");
        this.digitL2Label.setText("2");
        this.digitR2Label.setText("2");
        this.digitR3Label.setText("3");
        this.digitR4Label.setText("4");
        this.digitR5Label.setText("5");
        this.alwaysOnTopBox.setSelected(MainWindow.settings.getBoolean("alwaysOnTop"));
        this.askExitBox.setSelected(MainWindow.settings.getBoolean("askExit"));
        this.zaggedBox.setSelected(MainWindow.settings.getBoolean("zagged"));
        this.secondTextAreaBox.setSelected(MainWindow.settings.getBoolean("dsplSecondTextArea"));
        this.miniWindowBox.setSelected(MainWindow.settings.getBoolean("miniWindow"));
        // Index 1 ("System") is chosen only when the active look and feel has the same class name
        // as the platform's system look; any other look, Metal included, shows index 0.
        if (UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName())) {
            this.lookAndFeelCombo.setSelectedIndex(1);
        } else {
            this.lookAndFeelCombo.setSelectedIndex(0);
        }
        this.soundErrorBox.setSelected(MainWindow.settings.getBoolean("soundError"));
        this.soundAllBox.setSelected(MainWindow.settings.getBoolean("soundAll"));
        this.wordWrapBox.setSelected(MainWindow.settings.getBoolean("wordWrap"));
        this.keybVisibleBox.setSelected(MainWindow.settings.getBoolean("keybVisible"));
        this.keybFlatBox.setSelected(MainWindow.settings.getBoolean("keybFlat"));
        // The flat and help options are enabled only while the keyboard is visible;
        // updateKeyboardEnabled keeps this rule when the visibility box changes later.
        this.keybFlatBox.setEnabled(this.keybVisibleBox.isSelected());
        this.keybHelpBox.setSelected(MainWindow.settings.getBoolean("keybHelp"));
        this.keybHelpBox.setEnabled(this.keybVisibleBox.isSelected());
        this.keybEarlySpaceBox.setSelected(MainWindow.settings.getBoolean("keybEarlySpace"));
        (this.generalOptionsPanel = new OpaquePanel(false, new FlowLayout(0, 0, 0))).setPreferredSize(new Dimension(290, 190));
        final OpaquePanel windowFlagsPanel;
        (windowFlagsPanel = new OpaquePanel(false, new GridLayout(3, 1))).setPreferredSize(new Dimension(270, 70));
        windowFlagsPanel.add(this.askExitBox);
        windowFlagsPanel.add(this.zaggedBox);
        windowFlagsPanel.add(this.miniWindowBox);
        this.generalOptionsPanel.add(windowFlagsPanel);
        // titledBorder() creates a border with an empty title; updateLabels later casts this
        // border to TitledBorder to set the text, so every panel it retitles needs this call
        // first.
        this.generalOptionsPanel.setBorder(titledBorder());
        this.alwaysOnTopBox.addActionListener(new AlwaysOnTopListener(frame));
        this.askExitBox.addActionListener(new AskExitListener(frame));
        this.zaggedBox.addActionListener(new ZaggedListener(frame));
        this.secondTextAreaBox.addActionListener(new SecondTextAreaListener(frame));
        this.miniWindowBox.addActionListener(new MiniWindowListener(frame));
        (this.textOptionsPanel = new OpaquePanel(false, new FlowLayout(0, 1, 0))).setPreferredSize(new Dimension(250, 190));
        this.textOptionsPanel.setBorder(titledBorder());
        // The word-wrap box also gets a tooltip, set in updateLabels together with its text.
        this.wordWrapBox.addActionListener(new WordWrapListener(frame));
        (this.fontRowPanel = new OpaquePanel(false, new FlowLayout(0, 3, 0))).setPreferredSize(new Dimension(230, 27));
        (this.fontLabel = new FontLabel(null)).setFont(Theme.baseFont);
        // The font size spinner starts at the stored fontSize; the remaining numbers are handed to
        // the Spinner class as they stand.
        this.fontSizeSpinner = new Spinner(MainWindow.settings.getInteger("fontSize"), 16, 80, 1, 21);
        this.fontSizeSpinner.setChangeListener(new FontSizeSpinnerListener(frame));
        final JLabel label = new JLabel(" ,");
        this.fontLabel.setFont(Theme.baseFont);
        this.fontBoldBox.setFocusable(false);
        this.fontBoldBox.setOpaque(false);
        this.fontBoldBox.setSelected(MainWindow.settings.getBoolean("fontBold"));
        this.fontBoldBox.addActionListener(new FontBoldListener(frame));
        this.fontRowPanel.add(this.fontLabel);
        this.fontRowPanel.add(this.fontSizeSpinner);
        this.fontRowPanel.add(label);
        this.fontRowPanel.add(this.fontBoldBox);
        (this.fontSizePanel = new OpaquePanel(false, new FlowLayout(0, 1, 3))).setPreferredSize(new Dimension(230, 80));
        this.fontSizePanel.setBorder(titledBorder());
        this.maxWidthLabel = new FontLabel(null);
        // The screen width is read once, when the dialog is built, and passed to the max-width
        // spinner together with the stored maxWidthTextFields value.
        this.maxWidthSpinner = new Spinner(MainWindow.settings.getInteger("maxWidthTextFields"), 790, Toolkit.getDefaultToolkit().getScreenSize().width, 10, 41);
        this.maxWidthSpinner.setChangeListener(new MaxWidthListener(frame));
        final JLabel label2;
        (label2 = new JLabel(" px")).setFont(Theme.baseFont);
        final OpaquePanel maxWidthRow;
        (maxWidthRow = new OpaquePanel(false, new FlowLayout(0, 3, 0))).setPreferredSize(new Dimension(230, 27));
        maxWidthRow.add(this.maxWidthLabel);
        maxWidthRow.add(this.maxWidthSpinner);
        maxWidthRow.add(label2);
        (this.maxRowsLabel = new FontLabel(null)).setFocusable(false);
        // The row-count spinner starts at the stored maxRowsCount; its change listener is attached
        // right after construction.
        this.maxRowsSpinner = new Spinner(MainWindow.settings.getInteger("maxRowsCount"), 2, 7, 1, 21);
        this.maxRowsSpinner.setChangeListener(new MaxRowsListener(frame));
        final OpaquePanel maxRowsRow;
        (maxRowsRow = new OpaquePanel(false, new FlowLayout(0, 3, 0))).setPreferredSize(new Dimension(230, 27));
        maxRowsRow.add(this.maxRowsLabel);
        maxRowsRow.add(this.maxRowsSpinner);
        this.textOptionsPanel.add(this.fontRowPanel);
        this.textOptionsPanel.add(this.secondTextAreaBox);
        this.textOptionsPanel.add(this.wordWrapBox);
        this.textOptionsPanel.add(maxWidthRow);
        this.textOptionsPanel.add(maxRowsRow);
        (this.languagePanel = new OpaquePanel(false, new FlowLayout(0, 3, 3))).setPreferredSize(new Dimension(210, 115));
        this.languagePanel.setBorder(titledBorder());
        this.languagePanel.add(this.languageLabel);
        final JComboBox languageCombo;
        (languageCombo = this.createLanguageCombo(new Dimension(170, 21))).setSelectedIndex(frame.languageCodes.indexOf(MainWindow.settings.getString("language")));
        this.languagePanel.add(languageCombo);
        this.languagePanel.add(this.lookAndFeelLabel);
        this.lookAndFeelCombo.setPreferredSize(new Dimension(170, 21));
        this.languagePanel.add(this.lookAndFeelCombo);
        languageCombo.addActionListener(new LanguageSelectListener(frame));
        this.lookAndFeelCombo.addItemListener(new LookAndFeelListener(frame));
        (this.soundPanel = new OpaquePanel(false, new GridLayout(2, 1))).setPreferredSize(new Dimension(210, 75));
        this.soundPanel.add(this.soundErrorBox);
        this.soundPanel.add(this.soundAllBox);
        this.soundPanel.setBorder(titledBorder());
        this.soundAllBox.addActionListener(new SoundAllListener(frame));
        this.soundErrorBox.addActionListener(new SoundErrorListener(frame));
        this.restoreGeneralButton.addActionListener(new RestoreGeneralListener(frame));
        // FlowLayout(2) is right-aligned, so the panels and the restore button of this tab fill
        // each row from the right edge.
        this.generalPanel.setLayout(new FlowLayout(2));
        this.generalPanel.add(frame.generalOptionsPanel);
        this.generalPanel.add(frame.textOptionsPanel);
        final OpaquePanel languageSoundColumn;
        (languageSoundColumn = new OpaquePanel(false, new FlowLayout(0, 0, 0))).setPreferredSize(new Dimension(210, 190));
        languageSoundColumn.add(frame.languagePanel);
        languageSoundColumn.add(frame.soundPanel);
        this.generalPanel.add(languageSoundColumn);
        this.generalPanel.add(frame.restoreGeneralButton);
        // Tab titles start empty and are filled by index in updateLabels.
        this.tabbedPane.addTab("", this.generalPanel);
        (this.keyboardFlagsPanel = new OpaquePanel(false, new GridLayout(5, 1))).setPreferredSize(new Dimension(250, 140));
        this.keyboardFlagsPanel.add(this.keybVisibleBox);
        this.keyboardFlagsPanel.add(this.keybFlatBox);
        this.keyboardFlagsPanel.add(this.keybHelpBox);
        this.keyboardFlagsPanel.add(this.keybEarlySpaceBox);
        this.keyboardFlagsPanel.add(new JLabel());
        this.keyboardFlagsPanel.setBorder(titledBorder());
        this.keybVisibleBox.addActionListener(new KeyboardVisibleListener(frame));
        this.keybFlatBox.addActionListener(new KeyboardFlatListener(frame));
        this.keybHelpBox.addActionListener(new KeyboardHelpListener(frame));
        this.keybEarlySpaceBox.addActionListener(new EarlySpaceListener(frame));
        (this.speedPanel = new OpaquePanel(false, new FlowLayout(0, 3, 5))).setPreferredSize(new Dimension(240, 140));
        this.speedLabel = new SpeedToggleLabel(frame, "", false, false);
        this.speedPanel.add(this.speedLabel);
        this.realSpeedBox.setSelected(MainWindow.settings.getBoolean("realSpeed"));
        // The slider follows the stored realSpeed flag directly here; later changes go through
        // onRealSpeedChanged.
        this.speedSlider.setEnabled(MainWindow.settings.getBoolean("realSpeed"));
        // With minimum 0, maximum 1000, minor ticks every 100 and snapping on, dragging settles on
        // 0, 100, ..., 1000; labels are painted only at the major ticks, 0 and 1000.
        this.speedSlider.setMajorTickSpacing(1000);
        this.speedSlider.setMaximum(1000);
        this.speedSlider.setMinimum(0);
        this.speedSlider.setMinorTickSpacing(100);
        this.speedSlider.setPaintLabels(true);
        this.speedSlider.setPaintTicks(true);
        this.speedSlider.setSnapToTicks(true);
        this.speedSlider.setAutoscrolls(true);
        this.speedSlider.setValue(MainWindow.settings.getInteger("speedVal"));
        this.speedSlider.setPreferredSize(new Dimension(200, 47));
        this.speedPanel.add(this.realSpeedBox);
        this.speedPanel.add(this.speedSlider);
        this.speedPanel.setBorder(titledBorder());
        // The real-speed box uses an ItemListener, which also fires on programmatic setSelected;
        // onRealSpeedChanged compares the box with the stored value, so such calls do nothing when
        // they only copy settings into the box.
        this.realSpeedBox.addItemListener(new RealSpeedListener(frame));
        this.speedSlider.addChangeListener(new SpeedValueListener(frame));
        (this.modePanel = new OpaquePanel(false, new FlowLayout(0, 3, 0))).setPreferredSize(new Dimension(260, 140));
        this.modeGroup.add(this.backspaceRadio);
        this.modeGroup.add(this.overwriteRadio);
        // correctErrorsBox was created disabled, but its state is still loaded and a listener is
        // attached below.
        this.correctErrorsBox.setSelected(MainWindow.settings.getBoolean("correctErrors"));
        // Only the radio that matches modeBacksp ends up selected; the ButtonGroup guarantees the
        // other is cleared.
        this.backspaceRadio.setSelected(MainWindow.settings.getBoolean("modeBacksp"));
        this.overwriteRadio.setSelected(!MainWindow.settings.getBoolean("modeBacksp"));
        this.modePanel.add(this.correctErrorsBox);
        // Wide blank labels act as spacers inside this FlowLayout, separating the error box, the
        // mode title and the two radios.
        this.modePanel.add(new JLabel("                                                                             "));
        this.modePanel.add(this.modeTitleLabel);
        this.modePanel.add(new JLabel("               "));
        this.modePanel.add(this.backspaceRadio);
        this.modePanel.add(this.overwriteRadio);
        this.modePanel.setBorder(titledBorder());
        this.backspaceRadio.addActionListener(new BackspaceModeListener(frame));
        this.overwriteRadio.addActionListener(new OverwriteModeListener(frame));
        this.correctErrorsBox.addActionListener(new CorrectErrorsListener(frame));
        this.restoreBehaviorButton.addActionListener(new RestoreBehaviorListener(frame));
        this.behaviorPanel.setLayout(new FlowLayout(2));
        this.behaviorPanel.add(frame.keyboardFlagsPanel);
        this.behaviorPanel.add(frame.speedPanel);
        this.behaviorPanel.add(frame.modePanel);
        this.behaviorPanel.add(frame.restoreBehaviorButton);
        this.tabbedPane.addTab("", this.behaviorPanel);
        (this.backgroundPanel = new OpaquePanel(false, new FlowLayout(0, 3, 3))).setPreferredSize(new Dimension(280, 150));
        final boolean background;
        // Only the exact value "color" counts as color mode; any other stored value selects the
        // image radio and enables the path field and rendering label.
        this.colorBackgroundRadio.setSelected((background = MainWindow.settings.getString("background").equals("color")));
        this.imageBackgroundRadio.setSelected(!background);
        this.backgroundGroup.add(this.colorBackgroundRadio);
        this.backgroundGroup.add(this.imageBackgroundRadio);
        // The path field starts with the stored pathBackground and is enabled only in image mode.
        this.backgroundPathField = new TextFieldWithButton(new Dimension(258, 23), MainWindow.settings.getString("pathBackground"));
        this.backgroundPathField.setEnabled(!background);
        this.backgroundVariantCombo.setPreferredSize(new Dimension(170, 21));
        this.renderingLabel = new RenderingToggleLabel(frame, "", false, false);
        this.renderingLabel.setEnabled(!background);
        this.backgroundPanel.add(this.colorBackgroundRadio);
        this.backgroundPanel.add(this.backgroundColorSwatch);
        this.backgroundPanel.add(this.imageBackgroundRadio);
        this.backgroundPanel.add(this.backgroundPathField);
        this.backgroundPanel.add(this.backgroundVariantCombo);
        this.backgroundPanel.add(this.renderingLabel);
        this.backgroundPanel.setBorder(titledBorder());
        // Swatches react to mouse clicks rather than actions; each click handler passes the event
        // to pickColor so that the clicked swatch is the one repainted.
        this.backgroundColorSwatch.addMouseListener(new BackgroundColorClickListener(frame));
        this.colorBackgroundRadio.addActionListener(new ColorBackgroundListener(frame));
        this.imageBackgroundRadio.addActionListener(new ImageBackgroundListener(frame));
        this.backgroundPathField.addActionListener(new BackgroundPathListener(frame));
        this.backgroundVariantCombo.addItemListener(new BackgroundVariantListener(frame));
        (this.colorSwatchPanel = new OpaquePanel(false, new GridLayout(6, 1))).setPreferredSize(new Dimension(190, 150));
        final OpaquePanel progressRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel cursorBackRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel cursorOkRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel cursorErrorRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel backFieldRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel fieldErrorRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        progressRow.add(this.progressColorSwatch);
        progressRow.add(this.progressLabel);
        cursorBackRow.add(this.cursorBackSwatch);
        cursorBackRow.add(this.cursorBackLabel);
        cursorOkRow.add(this.cursorOkSwatch);
        cursorOkRow.add(this.cursorOkLabel);
        cursorErrorRow.add(this.cursorErrorSwatch);
        cursorErrorRow.add(this.cursorErrorLabel);
        backFieldRow.add(this.backFieldSwatch);
        backFieldRow.add(this.backFieldLabel);
        fieldErrorRow.add(this.fieldErrorSwatch);
        fieldErrorRow.add(this.fieldErrorLabel);
        this.colorSwatchPanel.add(progressRow);
        this.colorSwatchPanel.add(cursorBackRow);
        this.colorSwatchPanel.add(cursorOkRow);
        this.colorSwatchPanel.add(cursorErrorRow);
        this.colorSwatchPanel.add(backFieldRow);
        this.colorSwatchPanel.add(fieldErrorRow);
        this.colorSwatchPanel.setBorder(titledBorder());
        this.progressColorSwatch.addMouseListener(new ProgressColorClickListener(frame));
        this.cursorOkSwatch.addMouseListener(new CursorOkColorClickListener(frame));
        this.cursorErrorSwatch.addMouseListener(new CursorErrorColorClickListener(frame));
        this.cursorBackSwatch.addMouseListener(new CursorBackColorClickListener(frame));
        this.backFieldSwatch.addMouseListener(new BackFieldColorClickListener(frame));
        this.fieldErrorSwatch.addMouseListener(new FieldErrorColorClickListener(frame));
        (this.keyboardPanel = new OpaquePanel(false, new BorderLayout(3, 3))).setPreferredSize(new Dimension(280, 150));
        final OpaquePanel keyGrid;
        (keyGrid = new OpaquePanel(false, new GridLayout(2, 9, 7, 3))).add(this.keySwatchL5);
        keyGrid.add(this.keySwatchL4);
        keyGrid.add(this.keySwatchL3);
        keyGrid.add(this.keySwatchL2);
        keyGrid.add(new JLabel());
        keyGrid.add(this.keySwatchR2);
        keyGrid.add(this.keySwatchR3);
        keyGrid.add(this.keySwatchR4);
        keyGrid.add(this.keySwatchR5);
        keyGrid.add(this.digitL5Label);
        keyGrid.add(this.digitL4Label);
        keyGrid.add(this.digitL3Label);
        keyGrid.add(this.digitL2Label);
        keyGrid.add(new JLabel());
        keyGrid.add(this.digitR2Label);
        keyGrid.add(this.digitR3Label);
        keyGrid.add(this.digitR4Label);
        keyGrid.add(this.digitR5Label);
        // 0 is SwingConstants.CENTER, which centers each digit under its swatch.
        this.digitL5Label.setHorizontalAlignment(0);
        this.digitL4Label.setHorizontalAlignment(0);
        this.digitL3Label.setHorizontalAlignment(0);
        this.digitL2Label.setHorizontalAlignment(0);
        this.digitR2Label.setHorizontalAlignment(0);
        this.digitR3Label.setHorizontalAlignment(0);
        this.digitR4Label.setHorizontalAlignment(0);
        this.digitR5Label.setHorizontalAlignment(0);
        final OpaquePanel keyGridWrapper;
        (keyGridWrapper = new OpaquePanel(false, new FlowLayout(1, 3, 3))).add(keyGrid);
        this.keyboardPanel.add(keyGridWrapper, "North");
        final OpaquePanel keyLegendPanel = new OpaquePanel(false, new GridLayout(4, 1));
        final OpaquePanel successKeyRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel errorKeyRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel spaceKeyRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        final OpaquePanel otherKeyRow = new OpaquePanel(false, new FlowLayout(0, 3, 3));
        successKeyRow.add(this.successKeySwatch);
        successKeyRow.add(this.successKeyLabel);
        errorKeyRow.add(this.errorKeySwatch);
        errorKeyRow.add(this.errorKeyLabel);
        spaceKeyRow.add(this.spaceKeySwatch);
        spaceKeyRow.add(this.spaceKeyLabel);
        otherKeyRow.add(this.otherKeySwatch);
        otherKeyRow.add(this.otherKeyLabel);
        keyLegendPanel.add(successKeyRow);
        keyLegendPanel.add(errorKeyRow);
        keyLegendPanel.add(spaceKeyRow);
        keyLegendPanel.add(otherKeyRow);
        this.keyboardPanel.add(keyLegendPanel, "West");
        this.keyboardPanel.setBorder(titledBorder());
        this.keySwatchL5.addMouseListener(new KeyL5ColorClickListener(frame));
        this.keySwatchL4.addMouseListener(new KeyL4ColorClickListener(frame));
        this.keySwatchL3.addMouseListener(new KeyL3ColorClickListener(frame));
        this.keySwatchL2.addMouseListener(new KeyL2ColorClickListener(frame));
        this.keySwatchR2.addMouseListener(new KeyR2ColorClickListener(frame));
        this.keySwatchR3.addMouseListener(new KeyR3ColorClickListener(frame));
        this.keySwatchR4.addMouseListener(new KeyR4ColorClickListener(frame));
        this.keySwatchR5.addMouseListener(new KeyR5ColorClickListener(frame));
        this.successKeySwatch.addMouseListener(new SuccessKeyColorClickListener(frame));
        this.errorKeySwatch.addMouseListener(new ErrorKeyColorClickListener(frame));
        this.spaceKeySwatch.addMouseListener(new SpaceKeyColorClickListener(frame));
        this.otherKeySwatch.addMouseListener(new OtherKeyColorClickListener(frame));
        this.restoreColorsButton.addActionListener(new RestoreColorsListener(frame));
        this.colorsPanel.setLayout(new FlowLayout(2));
        this.colorsPanel.add(frame.backgroundPanel);
        this.colorsPanel.add(frame.keyboardPanel);
        this.colorsPanel.add(frame.colorSwatchPanel);
        this.colorsPanel.add(frame.restoreColorsButton);
        this.tabbedPane.addTab("", this.colorsPanel);
        // The tabs take 775 by 268 of the 838 by 335 dialog; the content panel adds 15 pixels of
        // margin on each side and 12 on top.
        this.tabbedPane.setPreferredSize(new Dimension(775, 268));
        this.restoreAllButton.addActionListener(new RestoreAllListener(frame));
        this.tabbedPane.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
        final OpaquePanel contentPanel;
        (contentPanel = new OpaquePanel(false, new FlowLayout(0, 0, 0))).add(this.tabbedPane);
        contentPanel.add(this.restoreAllButton);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 15));
        // The content panel, the tab pane and the four restore buttons are passed to the dialog's
        // drag helpers.
        this.addDraggableComponent(contentPanel);
        this.makeDraggable(this.tabbedPane);
        this.makeDraggable(this.restoreAllButton);
        this.makeDraggable(this.restoreGeneralButton);
        this.makeDraggable(this.restoreBehaviorButton);
        this.makeDraggable(this.restoreColorsButton);
        // Must run after every labeled component and titled panel exists, because it sets texts
        // and border titles on all of them and fills the background-variant combo.
        this.updateLabels();
        // The owner supplies a key listener tied to the help page "windowOptions.html".
        this.addKeyListener(owner.createHelpKeyListener("windowOptions.html"));
        // The Escape handling of the base class is switched off before the dialog's own key
        // listener is added.
        super.escCloseEnabled = false;
        this.addKeyListener(new DialogKeyListener(this));
        // Centers the dialog horizontally over the owner and puts its top a quarter of the way
        // down: an owner at x = 100 with width 1000 gives x = 100 + 500 - 419 = 181, and an owner
        // at y = 50 with height 800 gives y = 250; Theme then adjusts both with the dialog size.
        final int x = owner.getLocationOnScreen().x + owner.getWidth() / 2 - this.getSize().width / 2;
        final int y = owner.getLocationOnScreen().y + owner.getHeight() / 4;
        this.setLocation(Theme.clampX(x, this.getWidth()), Theme.clampY(y, this.getHeight()));
        // Shown last, once every widget, listener and text is in place.
        this.setVisible(true);
    }

    /**
     * Justification 1 is TitledBorder.LEFT and position 2 is TitledBorder.TOP; the title starts
     * empty and is set later through a cast in updateLabels.
     */
    private static TitledBorder titledBorder() {
        return BorderFactory.createTitledBorder(null, "", 1, 2, Theme.titleFont);
    }

    /**
     * Fills the three language lists from the ".lng" files under "languages" and returns a combo
     * whose rows show each flag icon with the language's display name. The display name is the
     * value of the first non-empty NAME= line read from each file, or the code itself when no such
     * line is found or the file can't be read. Any failure is logged, and the combo is built from
     * whatever was gathered.
     */
    private JComboBox createLanguageCombo(final Dimension preferredSize) {
        try {
            final ArrayList resources;
            // With no language files at all, an empty combo is returned and the three lists stay
            // empty, so the later setSelectedIndex(-1) selects nothing.
            if ((resources = ResourceLoader.listFiles("languages", ".lng")) == null || resources.size() <= 0) {
                final JComboBox emptyCombo;
                (emptyCombo = new JComboBox()).setFocusable(false);
                emptyCombo.setFont(Theme.altFont);
                emptyCombo.setPreferredSize(preferredSize);
                return emptyCombo;
            }
            // file name and path are joined so that sorting follows the file name
            final ArrayList list = new ArrayList();
            // Each resource is a String[] of file name and path; for example {"fr.lng",
            // "/x/languages/fr.lng"} becomes "fr.lng_777777777_/x/languages/fr.lng", and the
            // separator is split off again after sorting.
            for (int i = 0; i < resources.size(); ++i) {
                list.add(new StringBuilder(String.valueOf(((String[]) resources.get(i))[0])).append("_777777777_").append(((String[]) resources.get(i))[1]).toString());
            }
            // Collections.sort uses natural String order, which is case-sensitive, so names
            // starting with capitals come before lowercase ones.
            Collections.sort(list);
            for (int j = 0; j < list.size(); ++j) {
                final String[] parts;
                // The code is the file name up to its first dot: "fr.lng" gives "fr". The pattern
                // "[.]{1}" matches one literal dot.
                final String code = (parts = ((String) list.get(j)).split("_777777777_"))[0].split("[.]{1}")[0];
                // The code and the icon are added before the file is read, so these two lists grow
                // by one for every file, whatever happens while reading it.
                this.languageCodes.add(code);
                this.languageIcons.add(ResourceLoader.loadFlag(code));
                BufferedReader bufferedReader = null;
                // tried as a plain path, then as a URI, then as a resource inside the jar
                try {
                    // Each failed attempt is logged before the next one, so a file packed in a jar
                    // logs two errors even when the third attempt succeeds.
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(parts[1])), "UTF-8"));
                } catch (final Exception ex) {
                    MainWindow.logError(ex);
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(URI.create(parts[1]))), "UTF-8"));
                    } catch (final Exception ex2) {
                        MainWindow.logError(ex2);
                        // For a path such as "jar:file:/app.jar!/languages/fr.lng", skipping past
                        // "!/" leaves "languages/fr.lng", and the next step drops the first
                        // folder, leaving "fr.lng".
                        String resourcePath = parts[1].substring(parts[1].lastIndexOf("!") + 2);
                        resourcePath = resourcePath.substring(resourcePath.indexOf("/") + 1);
                        try {
                            // A name without a leading slash is resolved by
                            // Class.getResourceAsStream relative to ResourceLoader's own package.
                            bufferedReader = new BufferedReader(new InputStreamReader(ResourceLoader.class.getResourceAsStream(resourcePath), "UTF-8"));
                        } catch (final Exception ex3) {
                            MainWindow.logError(ex3);
                        }
                    }
                }
                // Marks the first non-empty line, the only one checked for a byte order mark.
                boolean firstLine = true;
                try {
                    boolean nameFound = false;
                    String line;
                    // If all three attempts to open the file failed, bufferedReader is still null
                    // and this call throws; the catch below then lists the file under its bare
                    // code.
                    while ((line = bufferedReader.readLine()) != null) {
                        final int length;
                        if ((length = line.length()) == 0) {
                            continue;
                        }
                        // firstLine is cleared on the first non-empty line, so a byte order mark
                        // is only stripped there.
                        if (firstLine) {
                            firstLine = false;
                            // strip a byte order mark
                            if (line.charAt(0) == '\ufeff') {
                                // A line that holds nothing but the mark is skipped, and since
                                // firstLine is already false the next line is not checked for a
                                // mark.
                                if (length < 2) {
                                    continue;
                                }
                                line = new String(line.substring(1));
                            }
                        }
                        if (line.equals("")) {
                            continue;
                        }
                        // Lines starting with ";" are comments and are skipped.
                        if (line.startsWith(";")) {
                            continue;
                        }
                        // Lines whose second character is ";" are skipped too.
                        if (line.length() > 1 && line.charAt(1) == ';') {
                            continue;
                        }
                        final int index;
                        // Only key=value lines are considered; the key is everything before the
                        // first "=".
                        if ((index = line.indexOf("=")) == -1) {
                            continue;
                        }
                        // Only the NAME key matters here: "NAME=Deutsch" has "=" at index 4 and
                        // gives the name "Deutsch".
                        if (!line.substring(0, index).equals("NAME")) {
                            continue;
                        }
                        final String name;
                        // "NAME=" with nothing after it is skipped, so the search goes on to the
                        // next line.
                        if ((name = line.substring(index + 1)).equals("")) {
                            continue;
                        }
                        this.languageNames.add(name);
                        // Reading goes on to the end of the file instead of stopping at the first
                        // NAME line.
                        nameFound = true;
                    }
                    // This continue moves to the next file, and the finally block still closes the
                    // reader.
                    if (nameFound) {
                        continue;
                    }
                    // No usable NAME line was found, so the code doubles as the display name, for
                    // example "fr".
                    this.languageNames.add(code);
                } catch (final Exception ex4) {
                    MainWindow.logError(ex4);
                    // A file that cannot be read is listed under its bare code too.
                    if (this.languageNames.size() < this.languageCodes.size()) {
                        this.languageNames.add(code);
                    }
                } finally {
                    // Runs on every path out of the read, including the continue above, so each
                    // opened reader gets closed.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (final IOException ex5) {
                            MainWindow.logError(ex5);
                        }
                    }
                }
            }
        } catch (final Exception ex6) {
            MainWindow.logError(ex6);
        }
        // Both arrays are sized by the names list, and icon k is read at the same index as name k,
        // which relies on the lists staying aligned.
        final ImageIcon[] array = new ImageIcon[this.languageNames.size()];
        for (int k = 0; k < array.length; ++k) {
            array[k] = (ImageIcon) this.languageIcons.get(k);
        }
        final String[] array2 = new String[this.languageNames.size()];
        for (int l = 0; l < array2.length; ++l) {
            array2[l] = (String) this.languageNames.get(l);
        }
        final IconTextCellRenderer listCellRenderer = new IconTextCellRenderer(array, array2);
        // Rows hold the display names; the renderer is given the icon and name arrays so that it
        // can pair them by index.
        final JComboBox<String> comboBox = new JComboBox<String>(array2);
        comboBox.setFocusable(false);
        comboBox.setRenderer(new IconTextCellRenderer(array, array2));
        comboBox.setFont(Theme.baseFont);
        comboBox.setPreferredSize(preferredSize);
        return comboBox;
    }

    /**
     * Writes the setting first, tells the main window to apply it, and then gives the dialog the
     * same always-on-top flag.
     */
    final void applyAlwaysOnTop() {
        MainWindow.settings.setBoolean("alwaysOnTop", this.alwaysOnTopBox.isSelected());
        this.mainWindow.updateAlwaysOnTop();
        this.setAlwaysOnTop(this.alwaysOnTopBox.isSelected());
    }

    /**
     * Stores the checkbox state and then asks the main window to toggle its second text area.
     */
    final void applySecondTextArea() {
        MainWindow.settings.setBoolean("dsplSecondTextArea", this.secondTextAreaBox.isSelected());
        this.mainWindow.toggleSecondArea();
    }

    /**
     * Stores the flag, has the main window refresh its wrapping, and then schedules a new layout.
     */
    final void applyWordWrap() {
        MainWindow.settings.setBoolean("wordWrap", this.wordWrapBox.isSelected());
        this.mainWindow.refreshWrap();
        this.mainWindow.scheduleLayout();
    }

    /**
     * Re-reads every visible text through MainWindow.translate; it runs once in the constructor
     * and again after each language change, and ends with a repaint.
     */
    final void updateLabels() {
        // The window title is a fixed prefix followed by the translated o_TITLE text.
        this.setTitle(new StringBuilder("mySimula 2012.09.19 \u2013 ").append(MainWindow.translate("o_TITLE")).toString());
        this.tabbedPane.setTitleAt(0, new StringBuilder(String.valueOf(MainWindow.translate("o_1"))).append(" (1)").toString());
        this.tabbedPane.setTitleAt(1, new StringBuilder(String.valueOf(MainWindow.translate("o_2"))).append(" (2)").toString());
        this.tabbedPane.setTitleAt(2, new StringBuilder(String.valueOf(MainWindow.translate("o_3"))).append(" (3)").toString());
        this.alwaysOnTopBox.setText(MainWindow.translate("o_21"));
        this.askExitBox.setText(MainWindow.translate("o_22"));
        this.zaggedBox.setText(MainWindow.translate("o_23"));
        this.secondTextAreaBox.setText(MainWindow.translate("o_24"));
        this.miniWindowBox.setText(MainWindow.translate("o_26"));
        this.wordWrapBox.setText(MainWindow.translate("o_27"));
        this.fontLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_9"))).append(":").toString());
        this.fontBoldBox.setText(MainWindow.translate("o_29"));
        this.maxWidthLabel.setText(MainWindow.translate("o_30"));
        this.maxRowsLabel.setText(MainWindow.translate("o_31"));
        this.languageLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("LANGUAGE"))).append(":").toString());
        this.lookAndFeelLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_59"))).append(":").toString());
        this.soundErrorBox.setText(MainWindow.translate("o_32"));
        this.soundAllBox.setText(MainWindow.translate("o_33"));
        this.keybVisibleBox.setText(MainWindow.translate("o_34"));
        this.keybFlatBox.setText(MainWindow.translate("o_36"));
        this.keybHelpBox.setText(MainWindow.translate("o_35"));
        this.keybEarlySpaceBox.setText(MainWindow.translate("o_61"));
        // The unit shown after the translated speed caption is WPM when speedPerWords is set and
        // CPM otherwise.
        this.speedLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_37"))).append(" \u2013 ").append(MainWindow.settings.getBoolean("speedPerWords") ? MainWindow.translate("WPM") : MainWindow.translate("CPM")).toString());
        this.realSpeedBox.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_38"))).append(":").toString());
        this.correctErrorsBox.setText(MainWindow.translate("o_39"));
        this.modeTitleLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_40"))).append(":").toString());
        this.backspaceRadio.setText(MainWindow.translate("o_41"));
        this.overwriteRadio.setText(MainWindow.translate("o_42"));
        this.colorBackgroundRadio.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_43"))).append(":").toString());
        this.imageBackgroundRadio.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_44"))).append(":").toString());
        // The translated o_62 text is split at its first comma into at most two entries, for
        // example "Fill,Tile" gives two items; the stored backgroundImgVariant index is then
        // selected again in the new model.
        this.backgroundVariantCombo.setModel(new DefaultComboBoxModel<String>(MainWindow.translate("o_62").split(",", 2)));
        this.backgroundVariantCombo.setSelectedIndex(MainWindow.settings.getInteger("backgroundImgVariant"));
        // The caption ends with o_46 when rendering is set and with o_47 otherwise.
        this.renderingLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_45"))).append(": ").append(MainWindow.settings.getBoolean("rendering") ? MainWindow.translate("o_46") : MainWindow.translate("o_47")).toString());
        this.progressLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_48")).toString());
        this.cursorBackLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_49")).toString());
        this.cursorOkLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_50")).toString());
        this.cursorErrorLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_51")).toString());
        this.backFieldLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_52")).toString());
        this.fieldErrorLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_53")).toString());
        this.successKeyLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_54")).toString());
        this.errorKeyLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_55")).toString());
        this.spaceKeyLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_56")).toString());
        this.otherKeyLabel.setText(new StringBuilder("\u2013 ").append(MainWindow.translate("o_57")).toString());
        // The word-wrap box gets a translated tooltip; the numeric arguments are passed to
        // TooltipManager as they stand.
        TooltipManager.setTooltip(this.wordWrapBox, MainWindow.translate("o_popup_1"), 250, true, 140);
        ((TitledBorder) this.generalOptionsPanel.getBorder()).setTitle(MainWindow.translate("o_6"));
        ((TitledBorder) this.textOptionsPanel.getBorder()).setTitle(MainWindow.translate("o_10"));
        ((TitledBorder) this.languagePanel.getBorder()).setTitle(MainWindow.translate("o_11"));
        ((TitledBorder) this.soundPanel.getBorder()).setTitle(MainWindow.translate("o_12"));
        ((TitledBorder) this.keyboardFlagsPanel.getBorder()).setTitle(MainWindow.translate("KEYBOARD"));
        ((TitledBorder) this.speedPanel.getBorder()).setTitle(MainWindow.translate("SPEED"));
        ((TitledBorder) this.modePanel.getBorder()).setTitle(MainWindow.translate("o_13"));
        ((TitledBorder) this.backgroundPanel.getBorder()).setTitle(MainWindow.translate("o_14"));
        ((TitledBorder) this.colorSwatchPanel.getBorder()).setTitle(MainWindow.translate("o_15"));
        ((TitledBorder) this.keyboardPanel.getBorder()).setTitle(MainWindow.translate("KEYBOARD"));
        // The three per-tab restore buttons share one caption, while restoreAllButton gets its
        // own.
        this.restoreGeneralButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
        this.restoreBehaviorButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
        this.restoreColorsButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
        this.restoreAllButton.setText(MainWindow.translate("RESTORE_DEFAULTS_ALL"));
        this.repaint();
    }

    /**
     * Loading the error sound before playing it makes sure the sample exists when the test sound
     * plays; unchecking only unloads it and plays nothing.
     */
    final void applySoundError() {
        MainWindow.settings.setBoolean("soundError", this.soundErrorBox.isSelected());
        if (this.soundErrorBox.isSelected()) {
            TextBuffer.loadErrorSound();
        } else {
            TextBuffer.unloadErrorSound();
        }
        if (this.soundErrorBox.isSelected()) {
            this.mainWindow.playErrorSound();
        }
    }

    /**
     * Stores the flag, then lets the main window toggle its sounds.
     */
    final void applySoundAll() {
        MainWindow.settings.setBoolean("soundAll", this.soundAllBox.isSelected());
        this.mainWindow.toggleSounds();
    }

    /**
     * A null event means the call comes from restore-all, which has already asked once, so no
     * question is shown; otherwise the reset runs only when the yes/no dialog returns 0.
     */
    private void restoreGeneralDefaults(final ActionEvent actionEvent) {
        if (actionEvent != null && MessageDialogs.showYesNo(this, MainWindow.translate("o_q_1"), 2, null, null) != 0) {
            return;
        }
        // Resets the general group in the settings store, then copies each default back into its
        // widget.
        MainWindow.settings.resetGeneralDefaults();
        // JCheckBox.setSelected fires no ActionEvent, so the apply methods are called directly for
        // the options that need the main window updated.
        this.alwaysOnTopBox.setSelected(MainWindow.settings.getBoolean("alwaysOnTop"));
        this.askExitBox.setSelected(MainWindow.settings.getBoolean("askExit"));
        this.zaggedBox.setSelected(MainWindow.settings.getBoolean("zagged"));
        this.secondTextAreaBox.setSelected(MainWindow.settings.getBoolean("dsplSecondTextArea"));
        this.applyAlwaysOnTop();
        this.applySecondTextArea();
        this.miniWindowBox.setSelected(MainWindow.settings.getBoolean("miniWindow"));
        this.wordWrapBox.setSelected(MainWindow.settings.getBoolean("wordWrap"));
        this.applyWordWrap();
        this.fontBoldBox.setSelected(MainWindow.settings.getBoolean("fontBold"));
        // The spinners are set to the restored values; the font and layout refresh comes right
        // after, once every text setting has been reset.
        this.fontSizeSpinner.setValue(MainWindow.settings.getInteger("fontSize"));
        this.maxWidthSpinner.setValue(MainWindow.settings.getInteger("maxWidthTextFields"));
        this.maxRowsSpinner.setValue(MainWindow.settings.getInteger("maxRowsCount"));
        this.mainWindow.reloadFont();
        this.mainWindow.updateLayout(true);
        // Selects index 1 ("System") and then applies the look-and-feel class name stored under
        // interfaceIt; a failure is logged and the current look stays.
        this.lookAndFeelCombo.setSelectedIndex(1);
        try {
            UIManager.setLookAndFeel(MainWindow.settings.getString("interfaceIt"));
        } catch (final Exception ex) {
            MainWindow.logError(ex);
        }
        // Both this dialog and the main window are refreshed so that they pick up the new look and
        // feel.
        SwingUtilities.updateComponentTreeUI(this);
        this.mainWindow.refreshUi();
        this.mainWindow.refreshHighlight();
        // The sound boxes are restored last, and both apply methods run, so the error sound is
        // loaded or unloaded to match the defaults.
        this.soundAllBox.setSelected(MainWindow.settings.getBoolean("soundAll"));
        this.soundErrorBox.setSelected(MainWindow.settings.getBoolean("soundError"));
        this.applySoundAll();
        this.applySoundError();
    }

    /**
     * Enables the help and flat boxes only while the keyboard is visible, and passes the
     * visibility to the main window without writing a setting here.
     */
    final void updateKeyboardEnabled() {
        final boolean selected;
        this.keybHelpBox.setEnabled(selected = this.keybVisibleBox.isSelected());
        this.keybFlatBox.setEnabled(selected);
        this.mainWindow.toggleKeyboard(this.keybVisibleBox.isSelected());
    }

    /**
     * Stores the flat style flag and asks the main window to restyle its keyboard.
     */
    final void applyKeybFlat() {
        MainWindow.settings.setBoolean("keybFlat", this.keybFlatBox.isSelected());
        this.mainWindow.updateKeyboardStyle();
    }

    /**
     * Passes the help box state straight to the main window; no setting is written here.
     */
    final void applyKeybHelp() {
        this.mainWindow.toggleHelp(this.keybHelpBox.isSelected());
    }

    /**
     * Same confirmation rule as restoreGeneralDefaults: a null event skips the question.
     */
    private void restoreBehaviorDefaults(final ActionEvent actionEvent) {
        if (actionEvent != null && MessageDialogs.showYesNo(this, MainWindow.translate("o_q_1"), 2, null, null) != 0) {
            return;
        }
        // Resets the keyboard and behavior group, then copies the keyboard flags back into their
        // boxes before applying them.
        MainWindow.settings.resetKeyboardDefaults();
        this.keybVisibleBox.setSelected(MainWindow.settings.getBoolean("keybVisible"));
        this.keybFlatBox.setSelected(MainWindow.settings.getBoolean("keybFlat"));
        this.keybHelpBox.setSelected(MainWindow.settings.getBoolean("keybHelp"));
        this.keybEarlySpaceBox.setSelected(MainWindow.settings.getBoolean("keybEarlySpace"));
        // Fixes the enabled state of the dependent boxes first, then applies help and flat style,
        // then relayouts and updates the early-space option.
        this.updateKeyboardEnabled();
        this.applyKeybHelp();
        this.applyKeybFlat();
        this.mainWindow.updateLayout(false);
        this.mainWindow.updateEarlySpace();
        this.speedLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_37"))).append(" \u2013 ").append(MainWindow.settings.getBoolean("speedPerWords") ? MainWindow.translate("WPM") : MainWindow.translate("CPM")).toString());
        // setSelected fires the real-speed ItemListener, but the settings already hold the reset
        // value, so onRealSpeedChanged does nothing and toggleRealSpeed is called directly below.
        this.realSpeedBox.setSelected(MainWindow.settings.getBoolean("realSpeed"));
        this.speedSlider.setEnabled(this.realSpeedBox.isSelected());
        // If the value changes, setValue fires the slider's change listener, which stores speedVal
        // and updates the speed delay.
        this.speedSlider.setValue(MainWindow.settings.getInteger("speedVal"));
        this.mainWindow.toggleRealSpeed();
        this.correctErrorsBox.setSelected(MainWindow.settings.getBoolean("correctErrors"));
        // Setting the radios fires no action, so onModeSelected does not run and the highlight is
        // refreshed directly.
        this.backspaceRadio.setSelected(MainWindow.settings.getBoolean("modeBacksp"));
        this.overwriteRadio.setSelected(!MainWindow.settings.getBoolean("modeBacksp"));
        this.mainWindow.refreshHighlight();
    }

    /**
     * Opens a color chooser titled s, starting from color. It returns null when the chooser is
     * cancelled; otherwise it paints the clicked component with the new color and returns it,
     * leaving storage to the caller.
     */
    final Color pickColor(final MouseEvent mouseEvent, final String s, final Color color) {
        final Color showDialog;
        if ((showDialog = JColorChooser.showDialog(this, s, color)) == null) {
            return null;
        }
        mouseEvent.getComponent().setBackground(showDialog);
        return showDialog;
    }

    final void restoreColorDefaults(final ActionEvent actionEvent) {
        if (actionEvent != null && MessageDialogs.showYesNo(this, MainWindow.translate("o_q_1"), 2, null, null) != 0) {
            return;
        }
        // Resets the color group, then updates the background controls, the text and cursor
        // swatches, and the key swatches, refreshing the main window after each block.
        MainWindow.settings.resetColorDefaults();
        this.backgroundColorSwatch.setBackground(MainWindow.settings.getColor("colorBackground"));
        this.backgroundPathField.setText(MainWindow.settings.getString("pathBackground"));
        boolean selected;
        // Selecting one radio of backgroundGroup clears the other, so only the matching radio
        // needs setSelected(true).
        if (selected = MainWindow.settings.getString("background").equals("color")) {
            this.colorBackgroundRadio.setSelected(true);
        } else {
            this.imageBackgroundRadio.setSelected(true);
        }
        // The path field and rendering label are enabled only in image mode, the same rule the
        // constructor and onBackgroundModeSelected follow.
        this.backgroundPathField.setEnabled(!selected);
        this.backgroundVariantCombo.setSelectedIndex(MainWindow.settings.getInteger("backgroundImgVariant"));
        this.renderingLabel.setEnabled(!selected);
        this.renderingLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_45"))).append(": ").append(MainWindow.settings.getBoolean("rendering") ? MainWindow.translate("o_46") : MainWindow.translate("o_47")).toString());
        this.mainWindow.refreshBackground();
        this.progressColorSwatch.setBackground(MainWindow.settings.getColor("colorProgress"));
        this.cursorBackSwatch.setBackground(MainWindow.settings.getColor("cursorBack"));
        this.cursorOkSwatch.setBackground(MainWindow.settings.getColor("cursorOk"));
        this.cursorErrorSwatch.setBackground(MainWindow.settings.getColor("cursorError"));
        this.backFieldSwatch.setBackground(MainWindow.settings.getColor("colorBackFieldFirst"));
        this.fieldErrorSwatch.setBackground(MainWindow.settings.getColor("colorFieldError"));
        this.mainWindow.refreshColors();
        this.keySwatchL5.setBackground(MainWindow.settings.getColor("colorKeyL5"));
        this.keySwatchL4.setBackground(MainWindow.settings.getColor("colorKeyL4"));
        this.keySwatchL3.setBackground(MainWindow.settings.getColor("colorKeyL3"));
        this.keySwatchL2.setBackground(MainWindow.settings.getColor("colorKeyL2"));
        this.keySwatchR2.setBackground(MainWindow.settings.getColor("colorKeyR2"));
        this.keySwatchR3.setBackground(MainWindow.settings.getColor("colorKeyR3"));
        this.keySwatchR4.setBackground(MainWindow.settings.getColor("colorKeyR4"));
        this.keySwatchR5.setBackground(MainWindow.settings.getColor("colorKeyR5"));
        this.successKeySwatch.setBackground(MainWindow.settings.getColor("colorKeySuccess"));
        this.errorKeySwatch.setBackground(MainWindow.settings.getColor("colorKeyError"));
        this.spaceKeySwatch.setBackground(MainWindow.settings.getColor("colorKeySpace"));
        this.otherKeySwatch.setBackground(MainWindow.settings.getColor("colorKeyOther"));
        // "ALL" is passed after every key swatch has been reset, so all key colors are updated in
        // one call.
        MainWindow.updateKeyColors("ALL");
    }

    /**
     * The handlers below take the dialog explicitly. For checkboxes, isSelected already holds the
     * new state when the ActionEvent arrives.
     */
    static void onAlwaysOnTopChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applyAlwaysOnTop();
    }

    /**
     * Only stored; nothing else in the main window is refreshed for this option.
     */
    static void onAskExitChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("askExit", frame.askExitBox.isSelected());
    }

    /**
     * Only stored, like askExit.
     */
    static void onZaggedChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("zagged", frame.zaggedBox.isSelected());
    }

    static void onSecondTextAreaChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applySecondTextArea();
    }

    /**
     * Stores the flag and asks the main window for a layout update without the font reload flag
     * used in restoreGeneralDefaults.
     */
    static void onMiniWindowChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("miniWindow", frame.miniWindowBox.isSelected());
        frame.mainWindow.updateLayout(false);
    }

    static void onWordWrapChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applyWordWrap();
    }

    /**
     * Stores the bold flag, reloads the font and then schedules a new layout, since bold text
     * changes the measurements.
     */
    static void onFontBoldChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("fontBold", frame.fontBoldBox.isSelected());
        frame.mainWindow.reloadFont();
        frame.mainWindow.scheduleLayout();
    }

    /**
     * Maps the selected row to its code through the shared index, reloads the strings, and only
     * then relabels this dialog and refreshes the main window, so both read the new language.
     */
    static void onLanguageSelected(final OptionsFrame frame, final ActionEvent event) {
        final int selectedIndex = ((JComboBox) event.getSource()).getSelectedIndex();
        MainWindow.settings.setString("language", (String) frame.languageCodes.get(selectedIndex));
        MainWindow.reloadStrings();
        frame.updateLabels();
        frame.mainWindow.refresh();
    }

    /**
     * JComboBox reports a change as a deselect of the old item and a select of the new one, and
     * both events pass through here; the select comes last, so the chosen look stays active. The
     * resulting class name is stored under interfaceIt and both windows are refreshed.
     */
    static void onLookAndFeelSelected(final OptionsFrame frame, final ItemEvent event) {
        if (event.getItem().toString().equals("Java \u00abMetal\u00bb")) {
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            } catch (final Exception ex) {
                MainWindow.logError(ex);
            }
        } else if (event.getItem().toString().equals("System")) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (final Exception ex) {
                MainWindow.logError(ex);
            }
        }
        // drops the "class " prefix of Class.toString()
        MainWindow.settings.setString("interfaceIt",
                UIManager.getLookAndFeel().getClass().toString()
                .substring(6, UIManager.getLookAndFeel().getClass().toString().length()));
        SwingUtilities.updateComponentTreeUI(frame);
        frame.mainWindow.refreshUi();
        frame.mainWindow.refreshHighlight();
    }

    /**
     * Delegates to applySoundAll, which restoreGeneralDefaults also calls.
     */
    static void onSoundAllChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applySoundAll();
    }

    /**
     * Delegates to applySoundError, so checking the box plays the error sound once as a test.
     */
    static void onSoundErrorChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applySoundError();
    }

    /**
     * Passes the real event, so the reset asks for confirmation first.
     */
    static void onRestoreGeneral(final OptionsFrame frame, final ActionEvent event) {
        frame.restoreGeneralDefaults(event);
    }

    /**
     * Keeps the dependent boxes enabled or disabled and shows or hides the keyboard.
     */
    static void onKeyboardVisibleChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.updateKeyboardEnabled();
    }

    static void onKeyboardFlatChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applyKeybFlat();
    }

    static void onKeyboardHelpChanged(final OptionsFrame frame, final ActionEvent event) {
        frame.applyKeybHelp();
    }

    /**
     * Stores the early-space flag and tells the main window to apply it.
     */
    static void onEarlySpaceChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("keybEarlySpace", frame.keybEarlySpaceBox.isSelected());
        frame.mainWindow.updateEarlySpace();
    }

    /**
     * Acts only when the box differs from the stored flag; a programmatic setSelected that merely
     * copies the stored value changes nothing.
     */
    static void onRealSpeedChanged(final OptionsFrame frame, final ItemEvent event) {
        if (frame.realSpeedBox.isSelected() != MainWindow.settings.getBoolean("realSpeed").booleanValue()) {
            MainWindow.settings.setBoolean("realSpeed", frame.realSpeedBox.isSelected());
            frame.speedSlider.setEnabled(frame.realSpeedBox.isSelected());
            frame.mainWindow.toggleRealSpeed();
        }
    }

    /**
     * A change event arrives for each new value, including during a drag, so the stored speedVal
     * and the delay follow the thumb.
     */
    static void onSpeedValueChanged(final OptionsFrame frame, final ChangeEvent event) {
        MainWindow.settings.setInt("speedVal", frame.speedSlider.getValue());
        frame.mainWindow.updateSpeedDelay();
    }

    /**
     * Clicking the radio that already matches modeBacksp still sends an action; the early return
     * skips the write and the highlight refresh in that case.
     */
    static void onModeSelected(final OptionsFrame frame, final ActionEvent event) {
        final boolean backspaceMode = MainWindow.settings.getBoolean("modeBacksp");
        final Object source = event.getSource();
        if (backspaceMode && source == frame.backspaceRadio || !backspaceMode && source == frame.overwriteRadio) {
            return;
        }
        if (source == frame.backspaceRadio) {
            MainWindow.settings.setBoolean("modeBacksp", true);
        } else {
            MainWindow.settings.setBoolean("modeBacksp", false);
        }
        frame.mainWindow.refreshHighlight();
    }

    static void onCorrectErrorsChanged(final OptionsFrame frame, final ActionEvent event) {
        MainWindow.settings.setBoolean("correctErrors", frame.correctErrorsBox.isSelected());
    }

    static void onRestoreBehavior(final OptionsFrame frame, final ActionEvent event) {
        frame.restoreBehaviorDefaults(event);
    }

    /**
     * On a confirmed color, stores it and sets it on the main window's background panel;
     * cancelling leaves both unchanged.
     */
    static void onBackgroundColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_1"), MainWindow.settings.getColor("colorBackground"))) != null) {
            MainWindow.settings.setColor("colorBackground", color);
            frame.mainWindow.getBackgroundPanel().setColor(MainWindow.settings.getColor("colorBackground"));
        }
    }

    /**
     * The values "img" and "def" both count as image mode: with "def" stored, clicking the image
     * radio returns early and keeps "def", while clicking color stores "color", and a later click
     * on image stores "img".
     */
    static void onBackgroundModeSelected(final OptionsFrame frame, final ActionEvent event) {
        final String background = MainWindow.settings.getString("background");
        final Object source = event.getSource();
        if (background.equals("color") && source == frame.colorBackgroundRadio
                || (background.equals("img") || background.equals("def")) && source == frame.imageBackgroundRadio) {
            return;
        }
        if ((JRadioButton) source == frame.colorBackgroundRadio) {
            MainWindow.settings.setString("background", "color");
        } else {
            MainWindow.settings.setString("background", "img");
        }
        // Enables the path field and rendering label only in image mode and tells the background
        // panel whether to show the image.
        final boolean isColor = MainWindow.settings.getString("background").equals("color");
        frame.backgroundPathField.setEnabled(!isColor);
        frame.renderingLabel.setEnabled(!isColor);
        frame.mainWindow.getBackgroundPanel().setShowImage(!isColor);
    }

    /**
     * Opens a file chooser limited to png, jpeg, jpg and gif, with a preview accessory and the
     * current pathBackground preselected.
     */
    static void onBackgroundPathAction(final OptionsFrame frame, final ActionEvent event) {
        final JFileChooser chooser;
        (chooser = new JFileChooser())
                .setFileFilter(new FileNameExtensionFilter(new StringBuilder(String.valueOf(MainWindow.translate("GRAPHIC_FILES")))
                .append(" (.png, .jpeg, .jpg, .gif)").toString(), "png", "jpeg", "jpg", "gif"));
        chooser.setDialogTitle(MainWindow.translate("SELECT_GRAPHIC_FILE"));
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setAccessory(new ImagePreview(chooser));
        chooser.setSelectedFile(new File(MainWindow.settings.getString("pathBackground")));
        // 0 is JFileChooser.APPROVE_OPTION; the chosen file must also exist before its absolute
        // path is stored, shown in the field and loaded into the background panel.
        if (chooser.showOpenDialog(frame) == 0 && chooser.getSelectedFile().exists()) {
            MainWindow.settings.setString("pathBackground", chooser.getSelectedFile().getAbsolutePath());
            frame.backgroundPathField.setText(MainWindow.settings.getString("pathBackground"));
            frame.mainWindow.getBackgroundPanel().setImage(MainWindow.settings.getBackgroundImage());
        }
    }

    /**
     * Reads the combo's current index rather than the event item, so the deselect and select
     * events of one change both store the same index.
     */
    static void onBackgroundVariantSelected(final OptionsFrame frame, final ItemEvent event) {
        final int selectedIndex = ((JComboBox) event.getSource()).getSelectedIndex();
        MainWindow.settings.setInt("backgroundImgVariant", selectedIndex);
        frame.mainWindow.getBackgroundPanel().setFillMode(selectedIndex);
    }

    /**
     * The text color handlers all follow one pattern: pickColor gets the new color, and only a
     * confirmed choice is stored and followed by refreshColors.
     */
    static void onProgressColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_2"), MainWindow.settings.getColor("colorProgress"))) != null) {
            MainWindow.settings.setColor("colorProgress", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * Handles the cursor ok color with the pickColor pattern above.
     */
    static void onCursorOkColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_4"), MainWindow.settings.getColor("cursorOk"))) != null) {
            MainWindow.settings.setColor("cursorOk", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * Handles the cursor error color with the same pattern.
     */
    static void onCursorErrorColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_5"), MainWindow.settings.getColor("cursorError"))) != null) {
            MainWindow.settings.setColor("cursorError", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * Handles the cursor background color with the same pattern.
     */
    static void onCursorBackColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_3"), MainWindow.settings.getColor("cursorBack"))) != null) {
            MainWindow.settings.setColor("cursorBack", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * Stores into colorBackFieldFirst, the same key the back-field swatch is loaded from.
     */
    static void onBackFieldColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_6"), MainWindow.settings.getColor("colorBackFieldFirst"))) != null) {
            MainWindow.settings.setColor("colorBackFieldFirst", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * Handles the field error color with the same pattern.
     */
    static void onFieldErrorColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_7"), MainWindow.settings.getColor("colorFieldError"))) != null) {
            MainWindow.settings.setColor("colorFieldError", color);
            frame.mainWindow.refreshColors();
        }
    }

    /**
     * The key zone handlers store their own colorKey setting and pass their zone name, here "L5",
     * to MainWindow.updateKeyColors.
     */
    static void onKeyL5ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_8"), MainWindow.settings.getColor("colorKeyL5"))) != null) {
            MainWindow.settings.setColor("colorKeyL5", color);
            MainWindow.updateKeyColors("L5");
        }
    }

    /**
     * Same as the L5 handler, with the zone name "L4".
     */
    static void onKeyL4ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_9"), MainWindow.settings.getColor("colorKeyL4"))) != null) {
            MainWindow.settings.setColor("colorKeyL4", color);
            MainWindow.updateKeyColors("L4");
        }
    }

    /**
     * Same pattern, with the zone name "L3".
     */
    static void onKeyL3ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_10"), MainWindow.settings.getColor("colorKeyL3"))) != null) {
            MainWindow.settings.setColor("colorKeyL3", color);
            MainWindow.updateKeyColors("L3");
        }
    }

    /**
     * Same pattern, with the zone name "L2".
     */
    static void onKeyL2ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_11"), MainWindow.settings.getColor("colorKeyL2"))) != null) {
            MainWindow.settings.setColor("colorKeyL2", color);
            MainWindow.updateKeyColors("L2");
        }
    }

    /**
     * Same pattern for the right side, with the zone name "R2".
     */
    static void onKeyR2ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_12"), MainWindow.settings.getColor("colorKeyR2"))) != null) {
            MainWindow.settings.setColor("colorKeyR2", color);
            MainWindow.updateKeyColors("R2");
        }
    }

    /**
     * Same pattern, with the zone name "R3".
     */
    static void onKeyR3ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_13"), MainWindow.settings.getColor("colorKeyR3"))) != null) {
            MainWindow.settings.setColor("colorKeyR3", color);
            MainWindow.updateKeyColors("R3");
        }
    }

    /**
     * Same pattern, with the zone name "R4".
     */
    static void onKeyR4ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_14"), MainWindow.settings.getColor("colorKeyR4"))) != null) {
            MainWindow.settings.setColor("colorKeyR4", color);
            MainWindow.updateKeyColors("R4");
        }
    }

    /**
     * Same pattern, with the zone name "R5".
     */
    static void onKeyR5ColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_15"), MainWindow.settings.getColor("colorKeyR5"))) != null) {
            MainWindow.settings.setColor("colorKeyR5", color);
            MainWindow.updateKeyColors("R5");
        }
    }

    /**
     * The success color passes null to updateKeyColors instead of a zone name.
     */
    static void onSuccessKeyColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_16"), MainWindow.settings.getColor("colorKeySuccess"))) != null) {
            MainWindow.settings.setColor("colorKeySuccess", color);
            MainWindow.updateKeyColors(null);
        }
    }

    /**
     * The error key color also passes null to updateKeyColors.
     */
    static void onErrorKeyColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_17"), MainWindow.settings.getColor("colorKeyError"))) != null) {
            MainWindow.settings.setColor("colorKeyError", color);
            MainWindow.updateKeyColors(null);
        }
    }

    /**
     * The space key color passes "1" to updateKeyColors.
     */
    static void onSpaceKeyColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_18"), MainWindow.settings.getColor("colorKeySpace"))) != null) {
            MainWindow.settings.setColor("colorKeySpace", color);
            MainWindow.updateKeyColors("1");
        }
    }

    /**
     * The other keys color passes "0" to updateKeyColors.
     */
    static void onOtherKeyColorClicked(final OptionsFrame frame, final MouseEvent event) {
        final Color color;
        if ((color = frame.pickColor(event, MainWindow.translate("o_col_19"), MainWindow.settings.getColor("colorKeyOther"))) != null) {
            MainWindow.settings.setColor("colorKeyOther", color);
            MainWindow.updateKeyColors("0");
        }
    }

    /**
     * Asks once with its own o_q_2 question, then runs the general, behavior and color restores
     * with a null event so none of them asks again.
     */
    static void onRestoreAll(final OptionsFrame frame, final ActionEvent event) {
        if (MessageDialogs.showYesNo(frame, MainWindow.translate("o_q_2"), 2, null, null) == 0) {
            frame.restoreGeneralDefaults(null);
            frame.restoreBehaviorDefaults(null);
            frame.restoreColorDefaults(null);
        }
    }
}
