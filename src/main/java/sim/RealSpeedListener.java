package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to OptionsFrame.onRealSpeedChanged with its bound frame.
 */
final class RealSpeedListener implements ItemListener
{
        private OptionsFrame optionsPanel;

        RealSpeedListener(OptionsFrame op)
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
