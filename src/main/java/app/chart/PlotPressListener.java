package app.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Records where a press fell, on screen and in the plot, and the view it started from.
 */
final class PlotPressListener extends MouseAdapter
{
	private ChartPanel panel;

	PlotPressListener(ChartPanel panel) { this.panel = panel; }
	@Override
	public final void mousePressed(MouseEvent e)
	{
		panel.lastMouse.setLocation(e.getXOnScreen(), e.getYOnScreen());
		panel.dragOrigin.setLocation(panel.viewPosition);
		panel.mousePoint.setLocation(e.getX() - panel.left, e.getY() - panel.top);
	}
}
