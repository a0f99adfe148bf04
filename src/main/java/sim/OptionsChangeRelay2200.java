package sim;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to OptionsFrame.onSpeedValueChanged with its bound frame.
 */
final class OptionsChangeRelay2200 implements ChangeListener
{
        private OptionsFrame optionsPanel;

        OptionsChangeRelay2200(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void stateChanged(final ChangeEvent ce)
      {                    
            OptionsFrame.onSpeedValueChanged(optionsPanel, ce);
      }
}
