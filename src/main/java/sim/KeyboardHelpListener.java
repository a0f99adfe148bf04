package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onKeyboardHelpChanged with its bound frame.
 */
final class KeyboardHelpListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        KeyboardHelpListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {          
            OptionsFrame.onKeyboardHelpChanged(optionsPanel, ae);
        }
      }
