/*
 * Connects a selectable control to the options frame; both selection and deselection produce item
 * events for the handler.
 */
package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to OptionsFrame.onBackgroundVariantSelected with its frame.
 */
final class BackgroundVariantListener implements ItemListener
{
        /**
         * Set once; the handler is static, so the frame goes in as its first argument.
         */
        private OptionsFrame optionsPanel;

        BackgroundVariantListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void itemStateChanged(final ItemEvent ie) {
            OptionsFrame.onBackgroundVariantSelected(optionsPanel, ie);
      }
}
