package sim;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to OptionsFrame.onSpeedValueChanged with its bound frame.
 */
final class SpeedValueListener implements ChangeListener
{
        private OptionsFrame optionsPanel;

        SpeedValueListener(OptionsFrame op)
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
