/*
 * Ties the defaults button to StatsWindow.restoreDefaults, which resets the stored window geometry
 * and applies it at once.
 */
package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the window's default size and dividers.
 */
final class StatDefaultsListener implements ActionListener
{
	private StatsWindow window;

	StatDefaultsListener(StatsWindow window) { this.window = window; }

	@Override
	public final void actionPerformed(ActionEvent e) { window.restoreDefaults(); }
}
