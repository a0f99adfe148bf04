/*
 * Builds a modal about box on FramelessDialog and shows it from its own constructor. It has a
 * header with the logo and a right-aligned column of version, build date, what's-new link and
 * auto-update check box, then info rows and a row of icon buttons. Each button and the check box
 * gets a listener object built with this dialog, and the package-private methods below are the
 * actions those objects can call. An update check swaps the update button for a loading label in
 * iconCellPanel, then starts UpdateCheckThread and a 500 ms Timer running UpdateProgressListener;
 * those fields are package-private so other package classes can reach that state.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.ui.FontLabel;
import app.ui.GradientButton2;
import app.ui.MessageDialogs;
import app.ui.OpaquePanel;

public final class AboutDialog extends FramelessDialog {

	/**
	 * Fixed 550 by 300 size, passed to both setSize and setPreferredSize, which FramelessDialog
	 * also applies to its frame panel.
	 */
	private int width = 550;
	private int height = 300;
	Timer updateTimer;
	UpdateCheckThread updateThread;

	private OpaquePanel bottomPanel;
	private OpaquePanel headerPanel;
	private OpaquePanel textPanel;
	private OpaquePanel buttonRowPanel;
	private OpaquePanel infoPanel;
	private OpaquePanel iconRowPanel;
	private OpaquePanel rightPanel;
	OpaquePanel iconCellPanel;

	private JPanel linksPanel, copyrightPanel, authorPanel, mottoPanel;

	private JLabel logoLabel;
	private FontLabel versionLabel;
	private JLabel buildDateLabel;
	JLabel loadingLabel;
	private JLabel sitePrefixLabel;
	private JLabel siteLink;
	private JLabel whatsNewLink;
	private JLabel copyrightLabel;
	private JLabel authorLabel;
	private JLabel mottoLabel;

	JCheckBox autoUpdateCheckBox;
	GradientButton2 updateButton;
	private GradientButton2 helpButton;
	private GradientButton2 licenseButton;
	private GradientButton2 donateButton;
	private GradientButton2 homeDirButton;

	private Color accentColor = new Color(255, 102, 0);
	/**
	 * Filled in the constructor before AboutLogoLabel is created with this dialog, so the image
	 * already exists when that label is built.
	 */
	BufferedImage logoImage = null;

	MainWindow mainWindow;
	Window owner;

	public AboutDialog(final Frame owner) {
		// The arguments turn on translucency, modality, shadow and the title bar. The title bar
		// matters here because FramelessDialog only attaches drag listeners when hasTitleBar is
		// true, so every makeDraggable call below depends on it.
		super(owner, true, true, true, true, Color.white, Color.white, new Color(120, 120, 120));

		this.updateTimer = null;
		this.owner = owner;
		// The owner must be a MainWindow; any other Frame fails this cast with a
		// ClassCastException before anything is shown.
		this.mainWindow = (MainWindow) owner;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// FramelessDialog's setSize override also sizes contentPanel, which its constructor has
		// already created, so this call is valid here.
		setSize(this.width, this.height);
		setPreferredSize(new Dimension(this.width, this.height));

		final ImageIcon logoIcon = ResourceLoader.loadIcon("logomySimulanew6.png");
		// The icon is copied once into a premultiplied ARGB image of the same size, and the
		// Graphics is disposed right after the single draw.
		this.logoImage = new BufferedImage(logoIcon.getIconWidth(), logoIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		final Graphics gl = this.logoImage.createGraphics();
		gl.drawImage(logoIcon.getImage(), 0, 0, null);
		gl.dispose();

		this.logoLabel = new AboutLogoLabel(this);
		this.logoLabel.setPreferredSize(new Dimension(300, 70));

		this.whatsNewLink = new WhatsNewLink(this, MainWindow.translate("WHATS_NEW"));

		this.versionLabel = new FontLabel(Theme.titleFont, this.accentColor, "mySimula 2012.09.19" + MainWindow.getSuffix());

		this.buildDateLabel = new FontLabel(Theme.smallFont, new Color(155, 155, 155), "(19 " + MainWindow.getMonths()[8] + "'2012 г.)");
		this.loadingLabel = new FontLabel(Theme.smallFont, null, null);
		this.sitePrefixLabel = new FontLabel(Theme.smallFont, null, null);
		this.siteLink = new SiteLink(this, "http://www.app.example/");
		this.copyrightLabel = new FontLabel(Theme.smallFont, null, MainWindow.copyright + " All Rights Reserved.");
		this.authorLabel = new FontLabel(Theme.smallFont, null, "Иван П. Петров (ivan)");
		this.mottoLabel = new FontLabel(Theme.headlineFont, null, "Иисус – Господь!");

		// The loading label gets its animated icon now but is not placed in any panel until
		// startUpdateCheck swaps it in.
		this.loadingLabel.setIcon(ResourceLoader.loadIcon("load.gif"));

		this.autoUpdateCheckBox = new JCheckBox();
		this.updateButton = new GradientButton2(ResourceLoader.loadIcon("about.update.png"));
		this.homeDirButton = new GradientButton2(ResourceLoader.loadIcon("about.homeDir.png"));
		this.helpButton = new GradientButton2(ResourceLoader.loadIcon("about.help.png"));
		this.licenseButton = new GradientButton2(ResourceLoader.loadIcon("about.license.png"));
		this.donateButton = new GradientButton2(ResourceLoader.loadIcon("about.donate.png"));
		this.autoUpdateCheckBox.setFocusable(false);
		this.autoUpdateCheckBox.setFont(Theme.smallFont);
		this.autoUpdateCheckBox.setOpaque(false);
		// The initial state comes from the same "autoCheckUpdate" setting that
		// saveAutoUpdateSetting writes.
		this.autoUpdateCheckBox.setSelected(MainWindow.settings.getBoolean("autoCheckUpdate"));
		this.versionLabel.setBorder(BorderFactory.createEmptyBorder(5, 1, 1, 1));

		this.autoUpdateCheckBox.addActionListener(new AutoUpdateToggleListener(this));
		this.updateButton.addActionListener(new UpdateButtonListener(this));
		this.homeDirButton.addActionListener(new HomeDirButtonListener(this));
		this.helpButton.addActionListener(new HelpButtonListener(this));
		this.licenseButton.addActionListener(new LicenseButtonListener(this));
		this.donateButton.addActionListener(new DonateButtonListener(this));

		// Four single-column grid rows, in add order: version, build date, what's-new link, check
		// box. Each sits in a right-aligned FlowLayout with zero gaps, so the column lines up on
		// its right edge.
		this.rightPanel = new OpaquePanel(false, new GridLayout(4, 1), new Dimension(410, 80));
		this.rightPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 7));

		final OpaquePanel versionPanel, buildDatePanel, whatsNewPanel, autoUpdatePanel;
		versionPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 00, 00));
		buildDatePanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 00, 00));
		whatsNewPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 00, 00));
		autoUpdatePanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 00, 00));
		versionPanel.add(this.versionLabel);
		buildDatePanel.add(this.buildDateLabel);
		whatsNewPanel.add(this.whatsNewLink);
		autoUpdatePanel.add(this.autoUpdateCheckBox);
		this.rightPanel.add(versionPanel);
		this.rightPanel.add(buildDatePanel);
		this.rightPanel.add(whatsNewPanel);
		this.rightPanel.add(autoUpdatePanel);

		this.headerPanel = new OpaquePanel(false, new BorderLayout(00, 00), new Dimension(280, 80));
		final OpaquePanel logoPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 00));
		logoPanel.add(this.logoLabel);
		this.headerPanel.add(logoPanel, BorderLayout.WEST);
		this.headerPanel.add(this.rightPanel, BorderLayout.EAST);

		// The four rows share a fixed 500 by 17 size, giving the info block an even line height.
		this.linksPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 2), new Dimension(500, 17));
		this.copyrightPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 2), new Dimension(500, 17));
		this.authorPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 2), new Dimension(500, 17));
		this.mottoPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 2), new Dimension(500, 17));
		this.linksPanel.add(this.sitePrefixLabel);
		this.linksPanel.add(this.siteLink);
		this.copyrightPanel.add(this.copyrightLabel);
		this.authorPanel.add(this.authorLabel);
		this.mottoPanel.add(this.mottoLabel);

		// The 12 pixel top border sets the gap between the header and the first info row.
		this.infoPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 00), new Dimension(480, 150));
		this.infoPanel.setBorder(BorderFactory.createEmptyBorder(12, 3, 3, 3));
		this.infoPanel.add(this.linksPanel);
		this.infoPanel.add(this.copyrightPanel);
		this.infoPanel.add(this.authorPanel);
		// This empty 500 by 17 row leaves a blank line between the author row and mottoLabel.
		this.infoPanel.add(new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 00, 2), new Dimension(500, 17)));
		this.infoPanel.add(this.mottoPanel);

		this.textPanel = new OpaquePanel(false, new BorderLayout(00, 00), new Dimension(280, 200));
		this.textPanel.add(this.infoPanel);

		this.iconRowPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 7, 3));

		// The loading label gets the same 40 by 40 size as the update button, so swapping one for
		// the other in iconCellPanel leaves the icon row the same width.
		this.updateButton.setPreferredSize(new Dimension(40, 40));
		this.loadingLabel.setPreferredSize(new Dimension(40, 40));
		this.loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Holds updateButton until startUpdateCheck removes it and puts loadingLabel in its place.
		this.iconCellPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.CENTER, 00, 00));
		this.iconCellPanel.add(this.updateButton);
		this.homeDirButton.setPreferredSize(new Dimension(40, 40));
		this.helpButton.setPreferredSize(new Dimension(40, 40));
		this.licenseButton.setPreferredSize(new Dimension(40, 40));
		this.donateButton.setPreferredSize(new Dimension(60, 40));

		this.iconRowPanel.add(this.iconCellPanel);
		this.iconRowPanel.add(this.homeDirButton);
		this.iconRowPanel.add(this.helpButton);
		this.iconRowPanel.add(this.licenseButton);
		this.iconRowPanel.add(this.donateButton);

		// Right-aligned with 7 pixel gaps, so the icons gather at the dialog's lower right.
		this.buttonRowPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 7, 7), new Dimension(280, 55));
		this.buttonRowPanel.add(this.iconRowPanel);

		this.bottomPanel = new OpaquePanel(false, new BorderLayout(00, 00));
		this.bottomPanel.add(this.buttonRowPanel, BorderLayout.SOUTH);
		// Inside bottomPanel the text block goes north and the button row south; bottomPanel
		// itself fills the center below the header.
		this.bottomPanel.add(this.textPanel, BorderLayout.NORTH);

		// contentPanel is the only child passed to addDraggableComponent. That call adds it to the
		// frame panel, hooks drag listeners on it and, for a translucent dialog, turns off double
		// buffering through nested JPanel instances.
		final OpaquePanel contentPanel = new OpaquePanel(false, new BorderLayout(00, 00));
		contentPanel.add(this.headerPanel, BorderLayout.NORTH);
		contentPanel.add(this.bottomPanel, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 15));
		addDraggableComponent(contentPanel);
		// Mouse events go to the deepest component that has mouse listeners, so the links, check
		// box and buttons need their own listeners for the close button hover state and
		// right-click close. ChildComponentDragListener ignores presses on buttons and check
		// boxes, so those still click normally and never start a drag.
		makeDraggable(this.whatsNewLink);
		makeDraggable(this.autoUpdateCheckBox);
		makeDraggable(this.siteLink);
		makeDraggable(this.updateButton);
		makeDraggable(this.helpButton);
		makeDraggable(this.licenseButton);
		makeDraggable(this.donateButton);
		makeDraggable(this.homeDirButton);

		// Translated texts are applied after the layout is built; these keys fill the site prefix
		// and the check box label.
		this.sitePrefixLabel.setText(MainWindow.translate("ld_9") + " – ");
		this.autoUpdateCheckBox.setText(MainWindow.translate("ld_8"));
		TooltipManager.setTooltip(this.updateButton, MainWindow.translate("ld_popup_1"), 500, true, 210);
		TooltipManager.setTooltip(this.helpButton, MainWindow.translate("ld_popup_2"), 500, true, 210);
		TooltipManager.setTooltip(this.licenseButton, MainWindow.translate("ld_popup_3"), 500, true, 210);
		TooltipManager.setTooltip(this.donateButton, MainWindow.translate("ld_popup_4"), 500, true, 210);
		TooltipManager.setTooltip(this.homeDirButton, MainWindow.translate("ld_popup_5"), 500, true, 210);

		// Adds a help key listener from the main window for the about page, alongside the Escape
		// and Alt+F4 handling that FramelessDialog already installs.
		addKeyListener(((MainWindow) owner).createHelpKeyListener("windowAbout.html"));

		// Centers horizontally over the owner and places the top a quarter of the owner's height
		// down. For example, an owner at 100,50 sized 1000 by 800 with this 550 wide dialog gives
		// 100+500-275 = 325 and 50+200 = 250. getLocationOnScreen throws
		// IllegalComponentStateException if the owner is not showing.
		final int posX = this.owner.getLocationOnScreen().x + this.owner.getWidth() / 2 - getSize().width / 2;
		final int posY = this.owner.getLocationOnScreen().y + this.owner.getHeight() / 4;

		// Both coordinates pass through Theme.clampX and Theme.clampY with the dialog's size
		// before they are applied.
		setLocation(Theme.clampX(posX, getWidth()), Theme.clampY(posY, getHeight()));

		// Shown last, after layout and position are set. Since the dialog is modal, setVisible
		// blocks, and the constructor returns only once the dialog is closed.
		setVisible(true);
	}

	/**
	 * Saves the check box state under "autoCheckUpdate" right away; the event argument is not
	 * read.
	 */
	void saveAutoUpdateSetting(final ActionEvent e) {
		MainWindow.settings.setBoolean("autoCheckUpdate", this.autoUpdateCheckBox.isSelected());
	}

	/**
	 * The order matters: the UI swap happens first so the loading indicator shows while the thread
	 * runs, then the thread starts. After that a Timer calls UpdateProgressListener every 500 ms
	 * on the event thread until something stops it.
	 */
	void startUpdateCheck(final ActionEvent e) {
		// swap the update button for the loading indicator while checking
		this.iconCellPanel.remove(this.updateButton);
		this.iconCellPanel.add(this.loadingLabel);
		// Changing the children of a showing panel does not lay it out again by itself; repaint
		// and validate make the swap visible.
		this.iconCellPanel.repaint();
		this.iconCellPanel.validate();

		this.updateThread = null;
		this.updateThread = new UpdateCheckThread(this);
		this.updateThread.start();

		final UpdateProgressListener progressListener = new UpdateProgressListener(this);
		this.updateTimer = new Timer(500, progressListener);
		this.updateTimer.start();
	}

	/**
	 * Shows the Java version and the absolute form of the user data path, joined with HTML line
	 * breaks, in a message over the owner window.
	 */
	void showHomeDir() {
		MessageDialogs.showMessage(this.owner, "Java version: " + System.getProperties().get("java.version") + "<br><br>"
				+ MainWindow.translate("PATH_TO_YOUR_DATA") + new File(MainWindow.getUserDataPath()).getAbsolutePath(), 4);
	}

	void openHelp() {
		// The about box is disposed before the help is shown, so it no longer sits modally over
		// the main window.
		dispose();
		this.mainWindow.showHelp("index.html");
	}

	void openLicense() {
		// The license dialog is parented to the owner, not this dialog, and the constructed object
		// is not kept.
		new LicenseDialog(this.owner);
	}

	/**
	 * Opens the donation page in the system browser. An IOException or URISyntaxException shows a
	 * message with the page address as text and logs the error. Any other exception, such as
	 * UnsupportedOperationException where Desktop is unsupported, is only logged.
	 */
	void openDonatePage(final ActionEvent e) {
		try {
			Desktop.getDesktop().browse(new URI("http://www.app.example/?page=donate"));
		} catch (final IOException ex) {
			MessageDialogs.showMessage(this, MainWindow.translate("ld_11") + " – http://www.app.example/" + "?page=donate", 0);
			MainWindow.logError(ex);
		} catch (final URISyntaxException ex) {
			MessageDialogs.showMessage(this, MainWindow.translate("ld_11") + " – http://www.app.example/" + "?page=donate", 0);
			MainWindow.logError(ex);
		} catch (final Exception ex) {
			MainWindow.logError(ex);
		}
	}
}
