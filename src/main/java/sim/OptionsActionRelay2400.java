package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onCorrectErrorsChanged with its bound frame.
 */
final class OptionsActionRelay2400 implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay2400(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae)
        {
            OptionsFrame.onCorrectErrorsChanged(optionsPanel, ae);
      }
}
