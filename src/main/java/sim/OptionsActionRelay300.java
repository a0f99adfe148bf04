package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onZaggedChanged with its bound frame.
 */
final class OptionsActionRelay300 implements ActionListener
{
        private OptionsFrame optionsPanel;

        OptionsActionRelay300(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void actionPerformed(final ActionEvent ae) 
      {
          OptionsFrame.onZaggedChanged(optionsPanel, ae);
      }
}
