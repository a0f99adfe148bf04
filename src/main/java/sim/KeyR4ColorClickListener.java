/*
 * Only clicks are handled here; every other mouse event keeps MouseAdapter's empty default method
 * and does nothing.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onKeyR4ColorClicked with its frame.
 */
final class KeyR4ColorClickListener extends MouseAdapter
{
        /**
         * The frame passed along with each click, because the handler is static and has no frame
         * of its own.
         */
        private OptionsFrame optionsPanel;

        KeyR4ColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

         @Override
         public final void mouseClicked(final MouseEvent me)
         {                    
              OptionsFrame.onKeyR4ColorClicked(optionsPanel, me);
         }         
      }
