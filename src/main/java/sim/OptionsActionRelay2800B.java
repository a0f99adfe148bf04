package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as OptionsActionRelay2800, so two sources share one onBackgroundModeSelected handler.
 */
final class OptionsActionRelay2800B implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay2800B(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae)
        {
             OptionsFrame.onBackgroundModeSelected(optionsPanel, ae);
      }
}
