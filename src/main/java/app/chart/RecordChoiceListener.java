package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the records of the chosen mode and source again.
 */
final class RecordChoiceListener implements ActionListener
{
	private StatsWindow window;

	RecordChoiceListener(StatsWindow window) { this.window = window; }

	@Override
	public final void actionPerformed(ActionEvent e) { window.chooseRecords(); }
}
