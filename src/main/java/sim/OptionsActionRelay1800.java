package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onKeyboardHelpChanged with its bound frame.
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
            OptionsFrame.onKeyboardHelpChanged(optionsPanel, ae);
        }
      }
