package app.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps the window's geometry and tells the main window that the statistics are closed.
 */
final class StatsWindowCloseListener extends WindowAdapter
{
	private StatsWindow window;

	StatsWindowCloseListener(StatsWindow window) { this.window = window; }

	@Override
	public final void windowClosing(WindowEvent e) { window.closing(); }
}
