/*
 * Only clicks reach the handler; presses, releases and moves fall to MouseAdapter's empty default
 * methods.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onKeyR5ColorClicked with its frame.
 */
final class KeyR5ColorClickListener extends MouseAdapter
{
        /**
         * The frame handed to the static handler on each click, set once in the constructor.
         */
        private OptionsFrame optionsPanel;

        KeyR5ColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void mouseClicked(final MouseEvent me)
      {
          OptionsFrame.onKeyR5ColorClicked(optionsPanel, me);
      }
}
