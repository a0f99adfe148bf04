package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ColorBackgroundListener, so two sources share one onBackgroundModeSelected handler.
 */
final class ImageBackgroundListener implements ActionListener
{
        private OptionsFrame optionsPanel;

        ImageBackgroundListener(OptionsFrame op)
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
