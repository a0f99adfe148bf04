package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click unchanged to OptionsFrame.onOtherKeyColorClicked with its frame.
 */
final class OtherKeyColorClickListener extends MouseAdapter
{
        private OptionsFrame optionsPanel;

        OtherKeyColorClickListener(OptionsFrame op)
        {
            super();
            optionsPanel = op;
        }

      @Override
      public final void mouseClicked(final MouseEvent me)
       {
           OptionsFrame.onOtherKeyColorClicked(optionsPanel, me);
       }
}
