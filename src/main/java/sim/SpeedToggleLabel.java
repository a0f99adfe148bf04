package sim;

import app.ui.ClickableLabel;

// toggle speed between cpm and wpm
final class SpeedToggleLabel extends ClickableLabel
{
        private OptionsFrame optionsPanel;

        SpeedToggleLabel(final OptionsFrame op, final String labelCaption, final boolean isShowCopyright, final boolean useWorker)
        {
            super(labelCaption, false, false);
            optionsPanel = op;
        }

        /**
         * The label is rebuilt from the setting after toggling, so it shows the unit in force: WPM
         * when speedPerWords is true, else CPM.
         */
        @Override
        public final void doWork()
        {
            // toggle speed
            optionsPanel.mainWindow.toggleSpeedMode();

            // notify user about new speed per word/char settings
            optionsPanel.speedLabel.setText(MainWindow.translate("o_37") + " – " + (MainWindow.settings.getBoolean("speedPerWords").booleanValue() ? MainWindow.translate("WPM") : MainWindow.translate("CPM")));
        }
}
