package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.ui.FontLabel;
import app.ui.GradientButton2;
import app.ui.OpaquePanel;

/**
 * Modal licence agreement: the text of help/license.txt with an accept and a decline button.
 * Accepting stores lic.agree.<version> and closes the dialog. Declining closes it too, and ends
 * the program while the licence has not been accepted yet (the first run). The dialog closes
 * only through these two buttons: a close request from the window manager is ignored.
 */
public final class LicenseDialog extends FramelessDialog {

	private final String agreeKey = "lic.agree." + MainWindow.VERSION;

	public LicenseDialog(final Window owner) {
		super(owner, false, true, true, false, Color.white, Color.white, new Color(120, 120, 120));

		setRightClickCloseEnabled(false);
		setEscapeCloseEnabled(false);
		setAltF4CloseEnabled(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		final FontLabel titleLabel = new FontLabel(Theme.titleFont, new Color(255, 102, 0), MainWindow.translate("LICENSE"));

		final JTextArea textArea = new JTextArea(readText());
		textArea.setFont(Theme.defaultFont);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setCaretPosition(0);
		textArea.setMargin(new java.awt.Insets(5, 5, 5, 5));

		final JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(470, 260));

		final GradientButton2 acceptButton = new GradientButton2(MainWindow.translate("LICENSE_ACCEPT"));
		final GradientButton2 declineButton = new GradientButton2(MainWindow.translate("LICENSE_DECLINE"));
		acceptButton.setFont(Theme.buttonFont);
		declineButton.setFont(Theme.buttonFont);
		acceptButton.setPreferredSize(new Dimension(130, 25));
		declineButton.setPreferredSize(new Dimension(130, 25));
		acceptButton.addActionListener(new LicenseAcceptListener(this, true));
		declineButton.addActionListener(new LicenseAcceptListener(this, false));

		final OpaquePanel buttonPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.CENTER, 10, 5));
		buttonPanel.add(acceptButton);
		buttonPanel.add(declineButton);

		final OpaquePanel contentPanel = new OpaquePanel(false, new BorderLayout(0, 8));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 12, 15));
		contentPanel.add(titleLabel, BorderLayout.NORTH);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		addDraggableComponent(contentPanel);

		setSize(new Dimension(getContentPreferredSize().width, getContentPreferredSize().height));

		// Centred over a showing owner, otherwise on the screen.
		if (owner != null && owner.isShowing()) {
			final int posX = owner.getLocationOnScreen().x + owner.getWidth() / 2 - getWidth() / 2;
			final int posY = owner.getLocationOnScreen().y + owner.getHeight() / 2 - getHeight() / 2;
			setLocation(Theme.clampX(posX, getWidth()), Theme.clampY(posY, getHeight()));
		} else {
			setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - getWidth()) / 2,
					(Toolkit.getDefaultToolkit().getScreenSize().height - getHeight()) / 2);
		}

		acceptButton.requestFocusInWindow();

		// Modal: the constructor returns once the dialog is closed.
		setVisible(true);
	}

	/**
	 * A missing or unreadable text is logged and leaves the area empty; the choice is still asked.
	 */
	private static String readText() {
		final StringBuilder text = new StringBuilder();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(ResourceLoader.getUrl("license.txt").openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
			reader.close();
		} catch (final Exception e) {
			MainWindow.logError(e);
		}
		return text.toString();
	}

	final void choose(final boolean accepted) {
		if (accepted) {
			MainWindow.settings.setBoolean(this.agreeKey, true);
			dispose();
			return;
		}
		dispose();
		// Declined before it was ever accepted: the program does not run.
		if (!Boolean.TRUE.equals(MainWindow.settings.getBoolean(this.agreeKey))) {
			System.exit(0);
		}
	}
}
