package sim;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// PROPERTY LISTENER: on page change (actions need to be done when page changes)
final class HelpPageChangeListener implements PropertyChangeListener
{
        private HelpWindow helpWindow;
        
        HelpPageChangeListener(HelpWindow hp)
        {
            super();
            helpWindow = hp;
        }

        /**
         * Fires on the editor's "page" property after setPage switches documents, so the sidebar
         * matches the new page.
         */
        @Override
        public final void propertyChange(final PropertyChangeEvent propEvent)
        {
            // update sidebar
            helpWindow.sidebar.refresh();
        }
}
