package app.chart;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import sim.MainWindow;

/**
 * Shows a list item as the translation of its key: the prefix followed by the item.
 */
final class TranslatedCellRenderer extends DefaultListCellRenderer
{
	private final String prefix;

	TranslatedCellRenderer(String prefix) { this.prefix = prefix; }

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused)
	{
		return super.getListCellRendererComponent(list, MainWindow.translate(prefix + value), index, selected, focused);
	}
}
