/*
 * Only clicks reach the handler; presses, releases and mouse moves keep MouseAdapter's empty
 * default methods.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onKeyR3ColorClicked with its frame.
 */
final class KeyR3ColorClickListener extends MouseAdapter
{
        /**
         * The frame passed to the static handler on every click, set once when the listener is
         * built.
         */
        private OptionsFrame optionsPanel;

        KeyR3ColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void mouseClicked(final MouseEvent me)
       {
           OptionsFrame.onKeyR3ColorClicked(optionsPanel, me);
       }
}
