/*
 * Builds the statistics window around one SeriesData read from the statistics file: controls at
 * the top choose period, records and chart switches, a split shows the periods' table beside a
 * keyboard, and below it the chart sits above an HTML note. Each control reaches this window
 * through a small listener class, and the method it calls stores the choice in MainWindow.settings
 * before reloading or redrawing. SeriesData answers for the slot last passed to select, so every
 * reader selects first, and callers select again after fillTable, which leaves another slot
 * chosen. The chart sends notes back through showNote.
 */
package app.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import sim.KeyButton;
import sim.KeyboardView;
import sim.MainWindow;
import sim.Options;
import sim.Theme;

/**
 * The statistics of the current layout: which records, a period, the table of the periods'
 * totals, the keys of the period, the chart of its records with its switches, and the text of the
 * record under the pointer with its mistakes.
 */
public final class StatsWindow extends JFrame implements ChartPanel.NoteListener
{
	/**
	 * Passed back to MainWindow.markStatsClosed when the window closes.
	 */
	private final MainWindow window;
	/**
	 * The one SeriesData reused by every load; the chart, the table and the keys all read its
	 * selected slot.
	 */
	private final SeriesData series = new SeriesData();
	/**
	 * Replaced by buildChart at construction and after a language change.
	 */
	private StatChart chart;
	// SeriesData's slots: last text, this session, today, yesterday, last 7 days, last 31 days, all
	private final JComboBox periodBox = new JComboBox(new Integer[] {0, 1, 2, 3, 4, 5, 6});
	// all records, or those of mode 0 to 3
	private final JComboBox recordBox = new JComboBox(new String[] {"st_all", "mode_learn_1", "mode_learn_2", "mode_easy_1", "mode_easy_2"});
	/**
	 * Grouped so that one is selected; own is stored as source 0 and built-in as -1.
	 */
	private final JRadioButton builtInButton = new JRadioButton(), ownButton = new JRadioButton();
	private final JCheckBox modeOnlyBox = new JCheckBox(), speedBox = new JCheckBox(), arrhythmiaBox = new JCheckBox(),
			errorBox = new JCheckBox(), stepAutoBox = new JCheckBox();
	private final JSpinner stepSpinner, smoothingSpinner, maxErrorSpinner;
	private final JLabel stepLabel = new JLabel(), smoothingLabel = new JLabel(), maxErrorLabel = new JLabel(), keyCounts = new JLabel(" ");
	private final JButton defaultsButton = new JButton();
	private final JTable table = new JTable();
	private final JPanel keysPanel = new JPanel();
	/**
	 * mainSplit holds tableSplit above chartSplit; their dividers are saved as stat.divLoc1,
	 * stat.divLoc2 and stat.divLocTable.
	 */
	private final JSplitPane tableSplit, chartSplit, mainSplit;
	private final JEditorPane note = new JEditorPane("text/html", "");
	/**
	 * True when the unfiltered read found no record; it gates showing the period and showing the
	 * window.
	 */
	private boolean empty;

	public StatsWindow(MainWindow window)
	{
		this.window = window;
		Options settings = MainWindow.settings;
		setTitle(MainWindow.translate("STATISTICS"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));

		// The items stay integers equal to the SeriesData slots and table rows, and only the shown
		// text is translated.
		periodBox.setRenderer(new TranslatedCellRenderer("stat_"));
		periodBox.setSelectedIndex(settings.getInteger("stat.interval"));
		periodBox.addActionListener(new PeriodListener(this));
		recordBox.setRenderer(new TranslatedCellRenderer(""));
		// stat.mode is kept as -1 to 3, so adding 1 gives the box index, where index 0 is all
		// records.
		recordBox.setSelectedIndex(settings.getInteger("stat.mode") + 1);
		ButtonGroup sources = new ButtonGroup();
		sources.add(builtInButton);
		sources.add(ownButton);
		(settings.getInteger("stat.source") == 0 ? ownButton : builtInButton).setSelected(true);
		modeOnlyBox.setSelected(settings.getBoolean("stat.divOnlyMode"));
		// All four record controls share one path: store the choice, then reload.
		recordBox.addActionListener(new RecordChoiceListener(this));
		builtInButton.addActionListener(new RecordChoiceListener(this));
		ownButton.addActionListener(new RecordChoiceListener(this));
		modeOnlyBox.addActionListener(new RecordChoiceListener(this));
		defaultsButton.addActionListener(new StatDefaultsListener(this));
		JPanel records = new JPanel(new FlowLayout(FlowLayout.LEFT));
		records.add(periodBox);
		records.add(recordBox);
		records.add(builtInButton);
		records.add(ownButton);
		records.add(modeOnlyBox);
		records.add(defaultsButton);

		speedBox.setSelected(settings.getBoolean("stat.smoothingSpeed"));
		arrhythmiaBox.setSelected(settings.getBoolean("stat.smoothingArhyt"));
		errorBox.setSelected(settings.getBoolean("stat.smoothingError"));
		stepAutoBox.setSelected(settings.getBoolean("stat.stepAuto"));
		// Integer model, at least 1 and unbounded above, so applyValue can cast the value to
		// Integer.
		stepSpinner = new JSpinner(new SpinnerNumberModel(settings.getInteger("stat.stepValue"), Integer.valueOf(1), null, Integer.valueOf(1)));
		// Float models with no bounds, so applyValue casts these values to Float.
		smoothingSpinner = new JSpinner(new SpinnerNumberModel(settings.getFloat("stat.smoothingValue"), null, null, Float.valueOf(0.05f)));
		maxErrorSpinner = new JSpinner(new SpinnerNumberModel(settings.getFloat("stat.maxErrorValue"), null, null, Float.valueOf(1)));
		JPanel switches = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The four boxes share one listener; toggleSwitch tells them apart by the event source.
		for (JCheckBox box : new JCheckBox[] {speedBox, arrhythmiaBox, errorBox, stepAutoBox})
		{
			box.addActionListener(new ChartSwitchListener(this));
			switches.add(box);
		}
		switches.add(stepLabel);
		switches.add(stepSpinner);
		switches.add(smoothingLabel);
		switches.add(smoothingSpinner);
		switches.add(maxErrorLabel);
		switches.add(maxErrorSpinner);
		// Listeners are added after the models took their stored values, so building the window
		// stores nothing.
		stepSpinner.addChangeListener(new StatValueListener(this));
		smoothingSpinner.addChangeListener(new StatValueListener(this));
		maxErrorSpinner.addChangeListener(new StatValueListener(this));
		JPanel top = new JPanel(new GridLayout(2, 1));
		top.add(records);
		top.add(switches);
		getContentPane().add(top, BorderLayout.NORTH);

		// With no editor for Object, which is every column's class in a DefaultTableModel, no cell
		// can be edited.
		table.setDefaultEditor(Object.class, null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new PeriodRowListener(this));
		JPanel keys = new JPanel(new BorderLayout());
		keys.add(keysPanel, BorderLayout.CENTER);
		keys.add(keyCounts, BorderLayout.SOUTH);
		tableSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), keys);
		note.setEditable(false);
		// The top stays null until buildChart puts the chart there.
		chartSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, null, new JScrollPane(note));
		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableSplit, chartSplit);
		getContentPane().add(mainSplit, BorderLayout.CENTER);

		// load sets empty and fills the table before the chart exists.
		load();
		if (!empty && !series.isHitsEmpty())
			series.select(periodBox.getSelectedIndex());
		// with no records the chart tells the user so
		buildChart();
		if (!empty)
			showPeriod();

		// Applied after the content is built, so the stored divider positions land on real
		// components.
		applySize();
		int x = settings.getInteger("stat.x"), y = settings.getInteger("stat.y");
		// A stored position of -1,-1 means none was saved, so the window is centred; otherwise
		// Theme clamps it to the screen.
		if (x == -1 && y == -1)
			setLocationRelativeTo(null);
		else
			setLocation(Theme.clampX(x, getWidth()), Theme.clampY(y, getHeight()));
		addWindowListener(new StatsWindowCloseListener(this));
		// With an empty file the window is built but never shown; isEmpty reports this.
		if (!empty)
			setVisible(true);
	}

	/**
	 * Reads the statistics file: all records, or those of the chosen mode and source. The window
	 * keeps the file's records while the chosen ones are none, so the choice can be changed.
	 */
	private void load()
	{
		String path = MainWindow.getStatFilePath();
		// Index 0 gives -1, all records; index 2 gives mode 1.
		int mode = recordBox.getSelectedIndex() - 1;
		empty = !series.loadFile(path, null, null);
		if (empty)
			return;
		// The return value of the filtered read is ignored; later isHitsEmpty checks decide what
		// is shown.
		if (mode >= 0)
			series.loadFile(path, mode, ownButton.isSelected() ? 0 : -1);
		label();
		fillTable();
	}

	/** Texts of the controls; the own source shows how many records of the mode it has. */
	private void label()
	{
		int mode = recordBox.getSelectedIndex() - 1;
		builtInButton.setText(MainWindow.translate("st_builtIn"));
		// The own button carries the mode's count from countByKey, such as " (12)", and none when
		// all records are chosen.
		ownButton.setText(MainWindow.translate("st_own") + (mode < 0 ? "" : " (" + SeriesData.countByKey(MainWindow.getStatFilePath(), mode)[0] + ")"));
		modeOnlyBox.setText(MainWindow.translate("st_modeOnly"));
		// The source choice only applies to a single mode with modeOnlyBox off; own is enabled
		// exactly when built-in is.
		builtInButton.setEnabled(mode >= 0 && !modeOnlyBox.isSelected());
		ownButton.setEnabled(builtInButton.isEnabled());
		modeOnlyBox.setEnabled(mode >= 0);
		defaultsButton.setText(MainWindow.translate("st_defaults"));
		speedBox.setText(MainWindow.translate("st_smoothSpeed"));
		arrhythmiaBox.setText(MainWindow.translate("st_smoothArrhythmia"));
		errorBox.setText(MainWindow.translate("st_smoothErrors"));
		stepAutoBox.setText(MainWindow.translate("st_stepAuto"));
		stepLabel.setText(MainWindow.translate("st_step"));
		smoothingLabel.setText(MainWindow.translate("st_smoothing"));
		maxErrorLabel.setText(MainWindow.translate("st_maxError"));
	}

	/** One row a period: texts, characters, time, speeds, error rates, texts without error, highest arrhythmia. */
	private void fillTable()
	{
		// Seven rows, one per SeriesData slot, each of eleven cells in the order of the header
		// below.
		String[][] rows = new String[7][11];
		for (int i = 0; i < 7; i++)
		{
			String[] row = rows[i];
			row[0] = MainWindow.translate("stat_" + i);
			row[1] = String.valueOf(series.textCounts[i]);
			// A period without texts keeps only its name and count; its other cells stay null and
			// show empty.
			if (series.textCounts[i] == 0)
				continue;
			// From here the get methods answer for slot i, so the loop ends with the last period
			// that has texts selected.
			series.select(i);
			Long[] time = series.timeParts[i];
			// timeParts hold tenths, seconds and minutes; {5, 30, 2} gives (2*60+30)*10+5 = 1505
			// tenths, printed as 2:30.5.
			long tenths = (time[2] * 60 + time[1]) * 10 + time[0];
			row[2] = String.valueOf(series.sumChars[i]);
			row[3] = String.format("%d:%02d.%d", tenths / 600, tenths / 10 % 60, tenths % 10);
			// Integer division gives the mean per row, so a sum of 1000 over 3 rows shows from
			// 333.
			row[4] = speed(series.sumHits[i] / series.rowCounts[i]);
			row[5] = speed(series.getMinHits());
			row[6] = speed(series.getMaxHits());
			row[7] = Theme.formatNumber(series.sumPercents[i] / series.percentCounts[i], 2);
			// Highest error rate over the period's records, starting from 0.
			double maxRate = 0;
			for (int idx = 0; idx < series.getTimestampCount(); idx++)
				maxRate = Math.max(maxRate, series.getRate(idx));
			row[8] = Theme.formatNumber(maxRate, 2);
			row[9] = String.valueOf(series.zeroCounts[i]);
			row[10] = String.valueOf(series.getMaxLag());
		}
		table.setModel(new DefaultTableModel(rows, new String[] {MainWindow.translate("st_period"), MainWindow.translate("st_texts"),
				MainWindow.translate("st_chars"), MainWindow.translate("st_time"),
				MainWindow.translate("st_speed") + ", " + MainWindow.translate(MainWindow.settings.getBoolean("speedPerWords") ? "WPM" : "CPM"),
				MainWindow.translate("st_speedMin"), MainWindow.translate("st_speedMax"), MainWindow.translate("st_errors"),
				MainWindow.translate("st_errorsMax"), MainWindow.translate("st_noErrors"), MainWindow.translate("st_arrhythmiaMax")}));
	}

	// -1 is no value
	private static String speed(int hits)
	{
		// Every other value is scaled by SeriesData.scaleBySpeed before it is printed.
		return hits == -1 ? "–" : String.valueOf(SeriesData.scaleBySpeed(hits));
	}

	private void buildChart()
	{
		// A null series gives a chart without data.
		chart = new StatChart(empty ? null : series, getWidth());
		chart.listener = this;
		// a new component moves the divider; it stays where it was
		int divider = chartSplit.getDividerLocation();
		chartSplit.setTopComponent(chart);
		chartSplit.setDividerLocation(divider);
		// Lays out the new chart at once.
		validate();
	}

	private void showPeriod()
	{
		// Clears the note of a record from the former period.
		note.setText("");
		boolean any = !series.isHitsEmpty();
		if (any)
		{
			// Selected again because fillTable may have left another slot chosen.
			series.select(periodBox.getSelectedIndex());
			chart.setStats(series);
		}
		else
			chart.hasData = false;
		chart.repaint();
		// the smoothing switches need records in the chart
		speedBox.setEnabled(any);
		arrhythmiaBox.setEnabled(any);
		errorBox.setEnabled(any);
		// Setting the row calls selectRow, which stops because the row already equals the box
		// index.
		table.getSelectionModel().setSelectionInterval(periodBox.getSelectedIndex(), periodBox.getSelectedIndex());
		showKeys();
	}

	/**
	 * A keyboard of the current layout: per key how often its characters came in the shown records
	 * (share of all characters, in percent) and how often they were mistyped (in percent of their
	 * count, measured against stat.maxErrorValue).
	 */
	private void showKeys()
	{
		// A fresh keyboard at scale 0.55 each time; the former one is removed below.
		KeyboardView keyboard = new KeyboardView(MainWindow.getLayoutFileName(), 0.55f);
		Component[] keys = keyboard.getComponents();
		for (int i = 0; i < keys.length; i++)
		{
			((KeyButton) keys[i]).activate(Color.WHITE);
			keys[i].addMouseListener(new KeyCountListener(this, (KeyButton) keys[i]));
		}
		if (!series.isHitsEmpty())
		{
			// Counts and mistakes per character code of the selected period.
			CharHistogram histogram = series.buildHistogram();
			int total = 0;
			for (int c = 0; c < histogram.counts.length; c++)
				total += histogram.counts[c];
			for (char c = 0; c < histogram.counts.length; c++)
			{
				// A character is skipped when it never came or the layout has no key for it; so
				// total and count are above 0 in the divisions below.
				KeyButton key = histogram.counts[c] == 0 ? null : keyboard.getKey(c);
				if (key == null)
					continue;
				// Counts add to what the key already holds, so two characters on one key with 30
				// and 10 give 40; with a total of 200 that is 20 percent, and 4 errors are 10
				// percent of it.
				int count = key.getCount() + histogram.counts[c], errors = key.getRightCount() + histogram.errors[c];
				key.setLeftState(Color.BLUE, count * 100f / total, count);
				key.setRightState(Color.RED, errors * 100f / count, errors);
			}
		}
		keysPanel.removeAll();
		keysPanel.add(keyboard);
		keysPanel.revalidate();
		keysPanel.repaint();
		// The former key under the pointer is gone, so its counts are cleared.
		keyCounts.setText(" ");
	}

	final void showKeyCounts(KeyButton key)
	{
		keyCounts.setText(MainWindow.translate("st_keyTyped") + " " + key.getCount() + " (" + Theme.formatNumber(key.getLeftValue(), 1)
				+ " %), " + MainWindow.translate("st_keyErrors") + " " + key.getRightCount());
	}

	final void choosePeriod()
	{
		// The period is stored even when there are no records to show.
		MainWindow.settings.setInt("stat.interval", periodBox.getSelectedIndex());
		if (!empty)
			showPeriod();
	}

	final void selectRow()
	{
		int row = table.getSelectedRow();
		// -1 means no row is selected; setting the box fires choosePeriod, which shows that
		// period.
		if (row >= 0 && row != periodBox.getSelectedIndex())
			periodBox.setSelectedIndex(row);
	}

	final void chooseRecords()
	{
		// Stored in the same form the constructor reads: mode -1 to 3, source 0 for own and -1 for
		// built-in.
		MainWindow.settings.setInt("stat.mode", recordBox.getSelectedIndex() - 1);
		MainWindow.settings.setInt("stat.source", ownButton.isSelected() ? 0 : -1);
		MainWindow.settings.setBoolean("stat.divOnlyMode", modeOnlyBox.isSelected());
		reload();
	}

	final void toggleSwitch(Object box)
	{
		// Any box other than the three smoothing boxes is stepAutoBox.
		if (box == speedBox)
			chart.toggleSpeedSmoothing();
		else if (box == arrhythmiaBox)
			chart.toggleArrhythmiaSmoothing();
		else if (box == errorBox)
			chart.toggleErrorSmoothing();
		else
			chart.toggleStepAuto();
	}

	final void applyValue(Object spinner)
	{
		if (spinner == stepSpinner)
		{
			MainWindow.settings.setInt("stat.stepValue", (Integer) stepSpinner.getValue());
			// The chart reads the step again from the stored value.
			chart.reloadStep();
		}
		else if (spinner == smoothingSpinner)
		{
			MainWindow.settings.setFloat("stat.smoothingValue", (Float) smoothingSpinner.getValue());
			// Recomputes the chart with the new smoothing.
			chart.rebuildView();
		}
		else
		{
			MainWindow.settings.setFloat("stat.maxErrorValue", (Float) maxErrorSpinner.getValue());
			// The key colours depend on this value, so the keyboard is rebuilt.
			showKeys();
		}
	}

	final void restoreDefaults()
	{
		// The defaults are stored first, since applySize reads them from the settings.
		MainWindow.settings.setDefaultStatSize();
		MainWindow.settings.setDefaultStatDivLocs();
		applySize();
	}

	/** Size, full screen and dividers as the settings hold them. */
	private void applySize()
	{
		Options settings = MainWindow.settings;
		setExtendedState(settings.getBoolean("stat.fullScreen") ? MAXIMIZED_BOTH : NORMAL);
		setSize(settings.getInteger("stat.width"), settings.getInteger("stat.height"));
		mainSplit.setDividerLocation(settings.getInteger("stat.divLoc1"));
		chartSplit.setDividerLocation(settings.getInteger("stat.divLoc2"));
		tableSplit.setDividerLocation(settings.getInteger("stat.divLocTable"));
	}

	final void closing()
	{
		// Geometry is saved before the main window is told the statistics closed.
		saveGeometry();
		MainWindow.markStatsClosed(window, true);
	}

	private void saveGeometry()
	{
		MainWindow.settings.setInt("stat.divLoc1", mainSplit.getDividerLocation());
		MainWindow.settings.setInt("stat.divLoc2", chartSplit.getDividerLocation());
		MainWindow.settings.setInt("stat.divLocTable", tableSplit.getDividerLocation());
		// Tested by mask, as a maximized state can carry other bits.
		boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
		MainWindow.settings.setBoolean("stat.fullScreen", maximized);
		// A maximized or iconified window keeps the last normal position and size in the settings.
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
		load();
		if (!empty)
			showPeriod();
		else
		{
			// With no records the chart stays but hides its data.
			chart.hasData = false;
			chart.repaint();
		}
	}

	/** Relabels the window after a change of the interface language. */
	public final void refreshTitles()
	{
		setTitle(MainWindow.translate("STATISTICS"));
		periodBox.repaint();
		recordBox.repaint();
		if (!empty)
		{
			// the records are those already read: only the texts change
			buildChart();
			label();
			fillTable();
			showPeriod();
		}
	}

	@Override
	public final void showNote(String html)
	{
		note.setText(html);
		// Moves the caret to the start, which scrolls the note to its top.
		note.setCaretPosition(0);
	}
}
