package sim;

import java.awt.Desktop;
import java.net.URI;

import app.ui.LinkLabel;
import app.ui.MessageDialogs;

/**
 * "What's new" link: a click opens the site's page of changes in the browser. If the browser
 * cannot be launched, the address is shown to the user.
 */
final class WhatsNewLink extends LinkLabel {
	private AboutDialog dialog;
	private final String url = "http://www.app.example/?page=whatsnew";

	WhatsNewLink(final AboutDialog d, final String text) {
		super(text);
		this.dialog = d;
	}

	@Override
	public final void doWork() {
		try {
			Desktop.getDesktop().browse(new URI(this.url));
		} catch (final Exception ex) {
			MessageDialogs.showMessage(this.dialog, MainWindow.translate("ld_11") + " – " + this.url, 0);
			MainWindow.logError(ex);
		}
	}
}
