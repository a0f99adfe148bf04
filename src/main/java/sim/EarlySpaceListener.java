package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onEarlySpaceChanged with its bound frame.
 */
final class EarlySpaceListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        EarlySpaceListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {
            OptionsFrame.onEarlySpaceChanged(optionsPanel, ae);
      }
      }
