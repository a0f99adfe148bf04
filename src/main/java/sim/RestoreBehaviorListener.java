/*
 * Connects a restore-behaviour control in the options frame to its static handler, holding only
 * the frame reference it was built with.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to OptionsFrame.onRestoreBehavior with jfoptions.
 */
final class RestoreBehaviorListener implements ActionListener
{
  private OptionsFrame jfoptions;

  RestoreBehaviorListener(OptionsFrame op)
  {
      super();
      jfoptions = op;
  }

  @Override
  public final void actionPerformed(final ActionEvent ae)
  {
      OptionsFrame.onRestoreBehavior(jfoptions, ae);
  }
}
