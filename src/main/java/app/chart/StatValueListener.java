package app.chart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the value of a changed spinner (step, smoothing, error scale) and shows it.
 */
final class StatValueListener implements ChangeListener
{
	private StatsWindow window;

	StatValueListener(StatsWindow window) { this.window = window; }

	@Override
	public final void stateChanged(ChangeEvent e) { window.applyValue(e.getSource()); }
}
