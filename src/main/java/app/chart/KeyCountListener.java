package app.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sim.KeyButton;

/**
 * Shows the counts of the key under the pointer.
 */
final class KeyCountListener extends MouseAdapter
{
	private StatsWindow window;
	private KeyButton key;

	KeyCountListener(StatsWindow window, KeyButton key)
	{
		this.window = window;
		this.key = key;
	}

	@Override
	public final void mouseEntered(MouseEvent e) { window.showKeyCounts(key); }
}
