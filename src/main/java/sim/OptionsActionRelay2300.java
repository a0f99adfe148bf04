package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onModeSelected with its bound frame.
 */
final class OptionsActionRelay2300 implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay2300(OptionsFrame op)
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
