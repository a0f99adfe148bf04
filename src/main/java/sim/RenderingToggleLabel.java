package sim;

import app.ui.ClickableLabel;

// toggle text rendering on and off
final class RenderingToggleLabel extends ClickableLabel
{
        private OptionsFrame optionsPanel;

        RenderingToggleLabel(final OptionsFrame op, final String labelCaption, final boolean isShowCopyright, final boolean useWorker)
        {
                       super(labelCaption, false, false);
                       optionsPanel = op;
        }

        /**
         * Does nothing while the label is disabled. Otherwise it flips the stored rendering flag,
         * applies it to the display, and labels it with o_46 when on and o_47 when off.
         */
        @Override
        public final void doWork()
        {
            // check the function is enabled
            if (!optionsPanel.renderingLabel.isEnabled()) return;

                  // store new value
                  boolean renderingEnabled = !MainWindow.settings.getBoolean("rendering");
                  
                  // Stored before being applied, so the setting and the display always agree after
                  // a click.
                  MainWindow.settings.setBoolean("rendering", renderingEnabled);

                  // apply the new rendering state
                         optionsPanel.mainWindow.getBackgroundPanel().setSmooth(renderingEnabled);

                  // notify user about new state
                          optionsPanel.renderingLabel.setText(MainWindow.translate("o_45") + ": " + (renderingEnabled ? MainWindow.translate("o_46") : MainWindow.translate("o_47")));
      }
}
