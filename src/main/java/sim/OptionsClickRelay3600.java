package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onKeyR3ColorClicked with its frame.
 */
final class OptionsClickRelay3600 extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        OptionsClickRelay3600(OptionsFrame op)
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
