/*
 * Recomputes the ChartPanel layout each time the component is resized.
 */
package app.chart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PlotResizeListener extends ComponentAdapter
{
	private ChartPanel panel;
	PlotResizeListener(ChartPanel panel) { this.panel = panel; }

	@Override
	public final void componentResized(ComponentEvent p) { panel.updateLayout(); }
}
