package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onAlwaysOnTopChanged with its bound frame.
 */
final class AlwaysOnTopListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        AlwaysOnTopListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void actionPerformed(final ActionEvent ae)
        {
            OptionsFrame.onAlwaysOnTopChanged(optionsPanel, ae);
        }   
      }
