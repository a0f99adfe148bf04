package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.access$1800 with its bound frame.
 */
final class OptionsActionRelay1800 implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay1800(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {          
            OptionsFrame.access$1800(optionsPanel, ae);
        }
      }
