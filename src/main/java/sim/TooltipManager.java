package sim;

import javax.swing.JComponent;

/**
 * Popup hints for single controls.
 */
public final class TooltipManager {
	
	private TooltipManager() {
	}
	
	/**
	 * Sets the hint of a component. With html the text is wrapped in a block of the given width
	 * in pixels. A non-null delay (ms) is the wait before the hint shows over this component.
	 */
	public static void setTooltip(JComponent component, String text, Integer delay, boolean html, int width) {
		if (html) {
			text = "<html><div style='width:" + width + "px'>" + text + "</div></html>";
		}
		component.setToolTipText(text);
		if (delay != null && component.getClientProperty(TooltipManager.class) == null) {
			component.putClientProperty(TooltipManager.class, delay);
			component.addMouseListener(new TooltipDelayListener(delay));
		}
	}
}
