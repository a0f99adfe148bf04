package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to OptionsFrame.onRealSpeedChanged with its bound frame.
 */
final class OptionsItemRelay2100 implements ItemListener
{
        private OptionsFrame optionsPanel;

        OptionsItemRelay2100(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void itemStateChanged(final ItemEvent ie)
        {
            OptionsFrame.onRealSpeedChanged(optionsPanel, ie);
      }
}
