package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onModeSelected with its bound frame.
 */
final class BackspaceModeListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        BackspaceModeListener(OptionsFrame op)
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
