package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the chart's switch of the clicked check box.
 */
final class ChartSwitchListener implements ActionListener
{
	private StatsWindow window;

	ChartSwitchListener(StatsWindow window) { this.window = window; }

	@Override
	public final void actionPerformed(ActionEvent e) { window.toggleSwitch(e.getSource()); }
}
