package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onAskExitChanged with its bound frame.
 */
final class AskExitListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        AskExitListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void actionPerformed(final ActionEvent ae) 
       {
          OptionsFrame.onAskExitChanged(optionsPanel, ae);
      }
}
