package app.chart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sim.MainWindow;
import sim.Options;
import sim.Theme;

/**
 * The statistics of the current layout: a period, the chart of its records, and the text of the
 * record under the pointer with its mistakes.
 */
public final class StatsWindow extends JFrame implements ChartPanel.NoteListener
{
	private final MainWindow window;
	private final SeriesData series = new SeriesData();
	private StatChart chart;
	// SeriesData's slots: last text, this session, today, yesterday, last 7 days, last 31 days, all
	private final JComboBox periodBox = new JComboBox(new Integer[] {0, 1, 2, 3, 4, 5, 6});
	private final JEditorPane note = new JEditorPane("text/html", "");
	private boolean empty;

	public StatsWindow(MainWindow window)
	{
		this.window = window;
		Options settings = MainWindow.settings;
		setTitle(MainWindow.translate("STATISTICS"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));

		periodBox.setRenderer(new TranslatedCellRenderer("stat_"));
		periodBox.setSelectedIndex(settings.getInteger("stat.interval"));
		periodBox.addActionListener(new PeriodListener(this));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(periodBox);
		getContentPane().add(top, BorderLayout.NORTH);

		note.setEditable(false);
		JScrollPane noteScroll = new JScrollPane(note);
		noteScroll.setPreferredSize(new Dimension(100, 110));
		getContentPane().add(noteScroll, BorderLayout.SOUTH);

		empty = !series.loadFile(MainWindow.getStatFilePath(), null, null);
		if (!empty)
			series.select(periodBox.getSelectedIndex());
		// with no records the chart tells the user so
		buildChart();

		int width = settings.getInteger("stat.width"), height = settings.getInteger("stat.height");
		setBounds(Theme.clampX(settings.getInteger("stat.x"), width), Theme.clampY(settings.getInteger("stat.y"), height), width, height);
		if (settings.getBoolean("stat.fullScreen"))
			setExtendedState(MAXIMIZED_BOTH);
		addWindowListener(new StatsWindowCloseListener(this));
		if (!empty)
			setVisible(true);
	}

	private void buildChart()
	{
		if (chart != null)
			getContentPane().remove(chart);
		chart = new StatChart(empty ? null : series, getWidth());
		chart.listener = this;
		getContentPane().add(chart, BorderLayout.CENTER);
		validate();
	}

	private void showPeriod()
	{
		note.setText("");
		series.select(periodBox.getSelectedIndex());
		chart.setStats(series);
		chart.repaint();
	}

	final void choosePeriod()
	{
		MainWindow.settings.setInt("stat.interval", periodBox.getSelectedIndex());
		if (!empty)
			showPeriod();
	}

	final void closing()
	{
		saveGeometry();
		MainWindow.markStatsClosed(window, true);
	}

	private void saveGeometry()
	{
		boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
		MainWindow.settings.setBoolean("stat.fullScreen", maximized);
		if (maximized || getExtendedState() == Frame.ICONIFIED)
			return;
		MainWindow.settings.setInt("stat.x", getX());
		MainWindow.settings.setInt("stat.y", getY());
		MainWindow.settings.setInt("stat.width", getWidth());
		MainWindow.settings.setInt("stat.height", getHeight());
	}

	/** True when the statistics file holds no record. */
	public final boolean isEmpty()
	{
		return empty;
	}

	/** Reads the statistics file again and shows the chosen period. */
	public final void reload()
	{
		empty = !series.loadFile(MainWindow.getStatFilePath(), null, null);
		if (!empty)
			showPeriod();
		else
		{
			chart.hasData = false;
			chart.repaint();
		}
	}

	/** Relabels the window after a change of the interface language. */
	public final void refreshTitles()
	{
		setTitle(MainWindow.translate("STATISTICS"));
		periodBox.repaint();
		if (!empty)
			buildChart();
	}

	@Override
	public final void showNote(String html)
	{
		note.setText(html);
		note.setCaretPosition(0);
	}
}
