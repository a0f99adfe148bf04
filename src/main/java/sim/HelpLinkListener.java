package sim;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

// HYPERLINK LISTENER: when a link in the page is clicked
final class HelpLinkListener implements HyperlinkListener
{
      private HelpWindow helpWindow;

      HelpLinkListener(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }

      /**
       * loadUrl sorts the link out: a help page opens here and is recorded, a page of the site
       * opens in the browser.
       */
      @Override
      public final void hyperlinkUpdate(final HyperlinkEvent hyperlinkEvent)
      {
          if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
          {
              helpWindow.loadUrl(hyperlinkEvent.getURL(), true);
          }
      }
}
