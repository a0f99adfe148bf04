package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onCorrectErrorsChanged with its bound frame.
 */
final class CorrectErrorsListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        CorrectErrorsListener(OptionsFrame op)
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
