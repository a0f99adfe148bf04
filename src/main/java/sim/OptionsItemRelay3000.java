package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to OptionsFrame.onBackgroundVariantSelected with its frame.
 */
final class OptionsItemRelay3000 implements ItemListener
{
        private OptionsFrame optionsPanel;

        OptionsItemRelay3000(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void itemStateChanged(final ItemEvent ie) {
            OptionsFrame.onBackgroundVariantSelected(optionsPanel, ie);
      }
}
