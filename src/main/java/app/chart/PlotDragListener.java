/*
 * Turns mouse motion over a ChartPanel into hover updates and left-button panning, reading and
 * writing the panel's fields directly. Both handlers first test whether the pointer lies inside
 * the plot area, which is bounded by the left and right margins, the top margin and the viewport
 * height. Inside that area they pass updateHover coordinates relative to the area. Dragging pans
 * by the screen distance since the previous event, clamps the result to between zero and maxPoint,
 * and hands it to setOffset.
 */
package app.chart;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

final class PlotDragListener implements MouseMotionListener
{
	// region fields
	private ChartPanel panel;
	// endregion

	PlotDragListener(ChartPanel panel) { this.panel = panel; }
	@Override
	public final void mouseDragged(MouseEvent p)
	{
		if (p.getX() < panel.left || p.getX() >= (panel.canvas.width - panel.right) 
				|| p.getY() >= (panel.viewport.height + panel.top)
				|| p.getY() <= panel.top)
		{
			// Outside the plot only lastMouse is refreshed, so a drag that comes back in does not
			// jump by the distance moved outside.
			panel.lastMouse.x = p.getXOnScreen();
			panel.lastMouse.y = p.getYOnScreen();
			return;
		}
			
		panel.updateHover(p.getX() - panel.left, p.getY() - panel.top);

		if (SwingUtilities.isLeftMouseButton(p))
		{
			// Moving the mouse right lowers the offset: with dragOrigin.x 100, lastMouse.x 500 and
			// the pointer at 520, dragPoint.x becomes 80.
			panel.dragPoint.x = panel.dragOrigin.x + (panel.lastMouse.x - p.getXOnScreen());
			panel.dragPoint.y = panel.dragOrigin.y + (panel.lastMouse.y - p.getYOnScreen());

			panel.lastMouse.x = p.getXOnScreen();
			if (panel.dragPoint.x < 0)
			{
				panel.dragPoint.x = panel.dragOrigin.x = 0;
			}
			else
			{
				if (panel.dragPoint.x < panel.maxPoint.x)
	                panel.dragOrigin.x = panel.dragPoint.x;
				else 
					panel.dragPoint.x = panel.dragOrigin.x = panel.maxPoint.x;
			}
	        
	        panel.lastMouse.y = p.getYOnScreen();
	        if (panel.dragPoint.y < 0)
	        {
	        	panel.dragPoint.y = panel.dragOrigin.y = 0;
	        }
	        else
	        {
	        	if (panel.dragPoint.y < panel.maxPoint.y)
	                panel.dragOrigin.y = panel.dragPoint.y;
				else 
					panel.dragPoint.y = panel.dragOrigin.y = panel.maxPoint.y;
	        }

			panel.setOffset(panel.dragPoint);
		}
	}

	@Override
	public final void mouseMoved(MouseEvent p)
	{
		if (!panel.armed)
			return;
		if (p.getX() < panel.left || p.getX() >= (panel.canvas.width - panel.right)
				|| p.getY() >= (panel.viewport.height + panel.top) 
				|| p.getY() <= panel.top)
		{
			panel.hover = false;
			panel.repaint();
			return;
		}
		
		panel.updateHover(p.getX() - panel.left, p.getY() - panel.top);
		
		panel.hover = true;
	}
}
