package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onKeyboardVisibleChanged with its bound frame.
 */
final class KeyboardVisibleListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        KeyboardVisibleListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {
            OptionsFrame.onKeyboardVisibleChanged(optionsPanel, ae);
      }
}
