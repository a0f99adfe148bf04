package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onErrorKeyColorClicked with its frame.
 */
final class OptionsClickRelay3300 extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        OptionsClickRelay3300(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void mouseClicked(final MouseEvent me)
       {
            OptionsFrame.onErrorKeyColorClicked(optionsPanel, me);
       }
}
