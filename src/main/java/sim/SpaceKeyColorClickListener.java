/*
 * Reacts to clicks alone: presses, releases and motion fall through to MouseAdapter's empty
 * methods, and the frame is set only in the constructor.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onSpaceKeyColorClicked with its frame.
 */
final class SpaceKeyColorClickListener extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        SpaceKeyColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

        @Override
        public final void mouseClicked(final MouseEvent me)
       {
           OptionsFrame.onSpaceKeyColorClicked(optionsPanel, me);
       }
}
