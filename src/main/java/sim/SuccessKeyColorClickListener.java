/*
 * Only mouseClicked is overridden, so every other mouse event on the component does nothing here;
 * the handler always receives the frame given to the constructor.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onSuccessKeyColorClicked with its frame.
 */
final class SuccessKeyColorClickListener extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        SuccessKeyColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void mouseClicked(final MouseEvent me)
       {
           OptionsFrame.onSuccessKeyColorClicked(optionsPanel, me);
       }
}
