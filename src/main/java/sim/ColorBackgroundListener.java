package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onBackgroundModeSelected with its bound frame.
 */
final class ColorBackgroundListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        ColorBackgroundListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae)
          {
            OptionsFrame.onBackgroundModeSelected(optionsPanel, ae);
      }
}
