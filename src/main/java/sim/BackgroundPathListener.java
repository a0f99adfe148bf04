package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onBackgroundPathAction with its bound frame.
 */
final class BackgroundPathListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        BackgroundPathListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae) {
          OptionsFrame.onBackgroundPathAction(optionsPanel, ae);
      }
}
