package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onZaggedChanged with its bound frame.
 */
final class ZaggedListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        ZaggedListener(OptionsFrame op)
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
