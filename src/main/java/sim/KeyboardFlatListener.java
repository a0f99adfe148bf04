package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onKeyboardFlatChanged with its bound frame.
 */
final class KeyboardFlatListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        KeyboardFlatListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {
            OptionsFrame.onKeyboardFlatChanged(optionsPanel, ae);
      }
}
