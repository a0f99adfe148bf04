package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as BackspaceModeListener, so two sources share one onModeSelected handler.
 */
final class OverwriteModeListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        OverwriteModeListener(OptionsFrame op)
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
