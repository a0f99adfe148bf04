package sim;

import java.awt.Desktop;
import java.net.URI;

import app.ui.LinkLabel;
import app.ui.MessageDialogs;

/**
 * Link to the site: its text is the address, and a click opens it in the browser. If the browser
 * cannot be launched, the address is shown to the user.
 */
class SiteLink extends LinkLabel {
	private AboutDialog dialog;
	private final String url;

	SiteLink(final AboutDialog d, final String url) {
		this(d, url, url);
	}

	SiteLink(final AboutDialog d, final String text, final String url) {
		super(text);
		this.dialog = d;
		this.url = url;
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
