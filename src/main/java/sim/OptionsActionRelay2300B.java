package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as OptionsActionRelay2300, so two sources share one onModeSelected handler.
 */
final class OptionsActionRelay2300B implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay2300B(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae)
        {
            OptionsFrame.onModeSelected(optionsPanel, ae);
      }
}
