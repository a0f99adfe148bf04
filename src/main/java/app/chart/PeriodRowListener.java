package app.chart;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A row chosen in the period table chooses that period, as the period box does.
 */
final class PeriodRowListener implements ListSelectionListener
{
	private StatsWindow window;

	PeriodRowListener(StatsWindow window) { this.window = window; }

	@Override
	public final void valueChanged(ListSelectionEvent e) { window.selectRow(); }
}
