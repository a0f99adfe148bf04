/*
 * Only clicks reach the handler; presses, releases and moves fall to MouseAdapter's empty default
 * methods.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onErrorKeyColorClicked with its frame.
 */
final class ErrorKeyColorClickListener extends MouseAdapter
{
        /**
         * The frame handed to the static handler on every click, set once in the constructor.
         */
        private OptionsFrame optionsPanel;

        ErrorKeyColorClickListener(OptionsFrame op)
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
