package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the period chosen in the period box.
 */
final class PeriodListener implements ActionListener
{
	private StatsWindow window;

	PeriodListener(StatsWindow window) { this.window = window; }

	@Override
	public final void actionPerformed(ActionEvent e) { window.choosePeriod(); }
}
