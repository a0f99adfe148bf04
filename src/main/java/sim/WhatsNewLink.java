package sim;

/**
 * "What's new" link: a click opens the site's page of changes in the browser, as SiteLink does.
 */
final class WhatsNewLink extends SiteLink {
	WhatsNewLink(final AboutDialog d, final String text) {
		super(d, text, "http://www.app.example/?page=whatsnew");
	}
}
