package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onKeyR5ColorClicked with its frame.
 */
final class OptionsClickRelay3100 extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        OptionsClickRelay3100(OptionsFrame op)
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
