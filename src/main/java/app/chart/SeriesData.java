/*
 * Loads entries from a ¤¤-separated statistics file into parallel lists and keeps per-slot
 * aggregates for seven ranges: the whole data, four ranges starting at MainWindow time boundaries,
 * and the last entry alone. loadFile resets all lists and aggregates, filters and parses each
 * line, records where each range starts, and folds each entry into the sums of every range it
 * falls in. select then picks a slot, cuts subList views of the lists for it, and works out where
 * the day and start-time boundaries fall inside that view. The getters, buildHistogram and
 * applySmoothing read those views, so select must follow each loadFile.
 */
package app.chart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sim.MainWindow;
import sim.Theme;

public final class SeriesData
{
	/**
	 * Exponential smoothing: each output is a times the input plus (1 - a) times the previous
	 * running value, seeded with the first input and rounded to int, while the running value
	 * itself stays unrounded. The setting is clamped, so above 1 gives 1 and 0 or below gives
	 * 0.05; with a = 0.5, inputs 10, 20, 30 give 10, 15, 23 (22.5 rounds up).
	 */
	private static final ArrayList smooth(List<Integer> series)
	{
		ArrayList result = new ArrayList();
		double a = MainWindow.settings.getFloat("stat.smoothingValue").floatValue();
		if (a > 1)
			a = 1;
		else if (a <= 0)
			a = 0.05;
		Theme.debug("a == " + a);
		double yn, s2 = 0;
		double xn;
		for (int i = 0; i < series.size(); i++)
		{
			xn = series.get(i);
			if (i == 0)
				yn = s2 = xn;
			else
				yn = s2 = a * xn + (1 - a) * s2;
			result.add((int) Math.round(yn));
		}
		return result;
	}
	
	/**
	 * Parallel lists with one element per kept entry, in file order; the smoothed lists stay null
	 * until applySmoothing runs and are not cleared by loadFile.
	 */
	private ArrayList<Double> ratios, percents, smoothedPercents = null;
	private ArrayList<Integer> hitCounts, lags, smoothedLags = null, 
			errorCounts, smoothedHits = null;
	private ArrayList<String> labels, notes;
	private ArrayList<Long> timestamps;
	/**
	 * subList views of the lists above for the selected slot, set by select and null until it
	 * first runs.
	 */
	private List<Double> ratiosView, percentsView;
	private List<Integer> hitCountsView, lagsView, errorCountsView;
	private List<String> labelsView, notesView;
	private List<Long> timestampsView;

	/**
	 * Tests the full loaded list, not the selected view.
	 */
	public final boolean isHitsEmpty() { return this.hitCounts.isEmpty(); }

	private int lineCount;

	/**
	 * Starting value for minHits; getMinHits reports -1 while a slot's minimum still equals it, so
	 * a slot whose hits are all 2000 or more also reads -1.
	 */
	int sentinel = 2000;
	// per slot: index of the first entry; 6 - whole data, 0 - last entry only
	private int[] startIndexes = new int[7];
	/**
	 * Whether the slot's start has been seen during loading; once set, every later entry in the
	 * file is counted toward that slot.
	 */
	private boolean[] found = new boolean[7];
	public final int hitCount()
	{
		return this.hitCountsView.size();
	}
	/**
	 * Smooths the selected percents view the same way smooth does but without rounding, and uses
	 * smooth for the lags and hits views. The results are indexed like the views at the time of
	 * the call, so it must be called again after select for the smoothed getters to match the new
	 * view.
	 */
	public final void applySmoothing()
	{
		List<Double> source = this.percentsView;
		ArrayList<Double> result = new ArrayList<Double>();
		double a = MainWindow.settings.getFloat("stat.smoothingValue").floatValue();
		if (a > 1)
			a = 1;
		else if (a <= 0)
			a = 0.05;
		Theme.debug("a == " + a);
		double yn, s2 = 0;
		for (int i = 0; i < source.size(); i++)
		{
			double xn = source.get(i);
			if (i == 0)
				yn = s2 = xn;
			else
				yn = s2 = a * xn + (1 - a) * s2;
			result.add(yn);
		}
		this.smoothedPercents = result;
		this.smoothedLags = SeriesData.smooth(this.lagsView);
		this.smoothedHits = SeriesData.smooth(this.hitCountsView);
	}
	
	private int selected = 0;
	/**
	 * -1 means the boundary does not fall after the start of the selected view; otherwise it is
	 * the offset inside that view.
	 */
	private int todayStart = -1, sessionStart = -1;
	public final int getTodayStart() { return this.todayStart; }
	public final int getSessionStart() { return this.sessionStart; }
	/**
	 * Per-slot sums of entry times, split as [0] tenths, [1] seconds and [2] minutes, with no
	 * carrying between the parts.
	 */
	Long[][] timeParts = new Long[7][4];
	private int[] maxLags = new int[7];
	private double[] maxPercents = new double[7];
	/**
	 * Filled by accumulate; textCounts, rowCounts and percentCounts each grow by one for every
	 * accumulated entry.
	 */
	int[] maxHits = new int[7], minHits = new int[7], textCounts = new int[7], zeroCounts = new int[7], 
			sumChars = new int[7], rowCounts = new int[7], sumHits = new int[7];
	double[] percentCounts = new double[7], sumPercents = new double[7];
	private int[][] marks = new int[7][2];
	
	/**
	 * 
	 * @param path path to a statistics file
	 * @param first value the first column of a line must equal to be counted
	 * @return counts of matching lines per value of the second column, or null if the file does not exist
	 */
	public static int[] countByKey(String path, Integer first)
	{
		// The second column indexes a 10000-element array, so it must be 0 to 9999; it is empty
		// for a built-in source, and such lines are not counted. Unparsable columns throw, and a
		// read error returns the counts gathered so far.
		if (!(new File(path).exists()))
			return null;
		int[] result = new int[10000];
		
		BufferedReader reader = null;
		String parts[] = null;
		try 
		{
			String line = null;
			boolean first_ever_line = true;
			
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			while ((line = reader.readLine()) != null)
			{
				if (line.equals("\n") || line.equals(" ") || line.equals(""))
					continue;

					int currentLine_length = line.length();
					if (currentLine_length == 0)
						continue;
					
					// Remove BOM  mark from first ever line if it's present (otherwise parsing int first column will fail)
					if (first_ever_line)
					{
						first_ever_line = false;
						if (line.charAt(0) == '\uFEFF') 
						{
							if (currentLine_length < 2)
								continue;
							line = new String(line.substring(1));
						}
					}
				
				// Only lines with at least three ¤¤ parts are counted, since shorter ones continue
				// a note; the first part is split on spaces to get the two key columns.
				parts = line.split("¤¤", -1);
				if (parts.length < 3)
					continue;
				else { 
					parts = parts[0].split(" ");
					Integer mode = Integer.valueOf(parts[0]);
					if (mode.equals(first) && !parts[1].isEmpty())
						result[Integer.valueOf(parts[1])]++;
				}
			}
		}
		catch (IOException e)
		{
			MainWindow.logError(e); 
			return result;
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e) 
				{
					MainWindow.logError(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Lines with fewer than three ¤¤-separated parts continue the note
	 * of the previous entry; the third part may be empty.
	 * 
	 * @param path - path to file
	 * @param first - value the first column must equal, or null to take every line
	 * @param second - value the second column must equal, unless stat.divOnlyMode is enabled; an
	 * empty second column (built-in source) reads as -1
	 * @return whether any entry was loaded
	 */
	public final boolean loadFile(String path, Integer first, Integer second)
	{
		if (!(new File(path).exists()))
			return false;
		boolean anyLoaded = false;
		BufferedReader reader = null;
		// Every start index and aggregate is reset so nothing from an earlier load remains; views
		// made by select still point at the old lists until select runs again.
		for (int i = 0; i < found.length; i++)
			found[i] = false;
		for (int i = 0; i < startIndexes.length; i++)
			startIndexes[i] = -1;
		lineCount = 0;
		
		// The minimum starts at sentinel and the maximum at 0, so the first accumulated entry
		// replaces both.
		this.minHits[6] = this.minHits[5] = this.minHits[4] = this.minHits[3] 
				= this.minHits[2] = this.minHits[1] = this.minHits[0] = this.sentinel;
		this.maxHits[6] = this.maxHits[5] = this.maxHits[4] = this.maxHits[3] 
				= this.maxHits[2] = this.maxHits[1] = this.maxHits[0] = 0;
		
		this.resetMaxLags();
		this.resetMaxPercents();
		this.resetZeroCounts();
		this.resetSumChars();
		this.resetTextCounts();
		this.resetHitSums();
		this.resetPercentSums();
		this.resetTimeParts();
		this.resetMarks();
		this.hitCounts = new ArrayList<Integer>();
		this.ratios = new ArrayList<Double>();
		this.errorCounts = new ArrayList<Integer>();
		this.percents = new ArrayList<Double>();
		this.lags = new ArrayList<Integer>();
		this.timestamps = new ArrayList<Long>();
		this.notes = new ArrayList<String>();
		this.labels = new ArrayList<String>();
		String line = null;
		boolean first_ever_line = true;
		boolean ownerKept = false;
		
		String keptRow[] = null;
		try 
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			while ((line = reader.readLine()) != null)
			{
				if (line.equals("\n") || line.equals(" ") || line.equals(""))
					continue;

					int currentLine_length = line.length();
					if (currentLine_length == 0)
						continue;
					
					// Remove BOM  mark from first ever line if it's present (otherwise parsing int first column will fail)
					if (first_ever_line)
					{
						first_ever_line = false;
						if (line.charAt(0) == '\uFEFF') 
						{
							if (currentLine_length < 2)
								continue;
							line = new String(line.substring(1));
						}
					}
				
				String[] segments = line.split("¤¤", -1);
				if (segments.length < 3)
				{
					// Continuation text is joined to the note of the entry above it with ¶, and
					// skipped with an entry that was filtered out (or with none).
					if (!ownerKept)
						continue;
					int last = notes.size() - 1;
					notes.set(last, notes.get(last) + "¶" + line);
					continue;
				}

				String[]
					row = segments[0].split(" ");

				// Cleared before filtering so that continuation lines after a rejected entry are
				// dropped.
				ownerKept = false;
				if (first != null)
				{
					// A null first takes every line and ignores second as well; non-numeric
					// columns throw NumberFormatException, which is not caught here.
					if (Integer.parseInt(row[0]) != first)
						continue;
					if (!MainWindow.settings.getBoolean("stat.divOnlyMode"))
					if (second != null && (row[1].isEmpty() ? -1 : Integer.parseInt(row[1])) != second)
						continue;
				}
				keptRow = row;
				ownerKept = true;
				String noteTail = "";

				if (segments.length > 2)
				{
					noteTail = segments[2];
				}

				String keyStats = segments[1];
			
				lineCount++;

				// Columns used: 2 timestamp, 3 time in tenths, 4 length, 5 errors, 6 ratio, 7 lag, 8 hits;
				// rows need at least nine columns.
				timestamps.add(Long.parseLong(keptRow[2]));

				ratios.add(Double.valueOf(keptRow[6]));
				errorCounts.add(Integer.valueOf(keptRow[5]));
				
				// limited to 100
				double percent = Double.valueOf(row[6]) * 10;
				// A ratio of 7.5 gives 75, while 12 gives 120, which is stored as 100.
				percents.add(percent > 100 ? 100 : percent);
							
				lags.add(Integer.valueOf(row[7]));
				hitCounts.add(Integer.valueOf(row[8]));
				
				labels.add(keyStats);
				notes.add(noteTail);
				
				{
					// The first entry at or after each MainWindow boundary marks its slot's start,
					// and all later entries count toward that slot, so the slots match the
					// boundaries only when the file is in ascending time order. Slot 0 is moved to
					// the newest kept entry on each line, and slot 6 starts at index 0.
					if (row.length >= 6)
					{
						long timestamp = Long.parseLong(row[2]);
						if (!found[5] && timestamp >= MainWindow.getMonthStart())
						{
							startIndexes[5] = lineCount - 1;
							found[5] = true;
						}
						if (!found[4] && timestamp >= MainWindow.getWeekStart())
						{
							startIndexes[4] = lineCount - 1;
							found[4] = true;
						}
						if (!found[3] && timestamp >= MainWindow.getPrevDayStart())
						{
							startIndexes[3] = lineCount - 1;
							found[3] = true;
						}
						if (!found[2] && timestamp >= MainWindow.getDayStart())
						{
							startIndexes[2] = lineCount - 1;
							found[2] = true;
						}
						if (!found[1] && timestamp >= MainWindow.getStartTime())
						{
							startIndexes[1] = lineCount - 1;
							found[1] = true;
						}
						found[0] = true;
						startIndexes[6] = 0;
						startIndexes[0] = lineCount - 1;
					}
				}
				
				this.accumulate(keptRow, 6);
				if (found[5])
					this.accumulate(keptRow, 5);
				if (found[4])
					this.accumulate(keptRow, 4);
				// The previous-day slot stops collecting once the day slot has started, which
				// matches slice ending that slot's view at the day start.
				if (found[3] && !found[2])
					this.accumulate(keptRow, 3);
				if (found[2])
					this.accumulate(keptRow, 2);
				if (found[1])
					this.accumulate(keptRow, 1);
				anyLoaded = true;
			}
			// slot 0 holds only the last loaded entry
			if (anyLoaded && found[0])
				this.accumulate(keptRow, 0);
		} 
		catch (IOException e) 
		{
			// A read error is logged, and whatever was loaded before it is kept and reported.
			MainWindow.logError(e);
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					MainWindow.logError(e);
				}
			}
		}
		return anyLoaded;
	}
	
	/**
	 * Adds one entry to the aggregates of one slot, taking sums for length, ratio, hits and time,
	 * maxima for percent, lag and hits, and the minimum of hits.
	 */
	private void accumulate(String[] srcLine, int index)
	{
		this.sumChars[index] += Integer.valueOf(srcLine[4]);
		this.sumPercents[index] += Double.valueOf(srcLine[6]);
		this.percentCounts[index]++;
		double percent = Double.valueOf(srcLine[6]) * 10;
		percent = percent > 100 ? 100 : percent; 
		if (percent > this.maxPercents[index])
			this.maxPercents[index] = percent;
		int lag = Integer.valueOf(srcLine[7]);
		if (lag > this.maxLags[index])
			this.maxLags[index] = lag;
		int hits = Integer.valueOf(srcLine[8]);
		this.sumHits[index] += hits;
		this.rowCounts[index]++;
		if (hits < this.minHits[index])
			this.minHits[index] = hits;
		if (hits > this.maxHits[index])
			this.maxHits[index] = hits;
		
		// The time column is in tenths: 1234 gives 4 tenths, then 123 seconds, which become 2
		// minutes and 3 seconds.
		int timeValue = Integer.parseInt(srcLine[3]);
		long tenths = timeValue % 10;
		timeValue /= 10;
		long minutes = timeValue / 60;
		long seconds = timeValue % 60;
		Long[] parts = this.timeParts[index];
		parts[2] += minutes; parts[1] += seconds; parts[0] += tenths;
		
		this.textCounts[index]++;
		// Entries whose ratio is exactly zero are counted separately.
		if (Double.valueOf(srcLine[6]) == 0)
			this.zeroCounts[index]++;
	}

	private void resetTimeParts()
	{
		for (int j = 0; j < this.timeParts.length; j++)
			for (int i = 0; i < this.timeParts[j].length; i++)
				this.timeParts[j][i] = 0L;
	}
	private void resetMaxLags()
	{
		for (int i = 0; i < this.maxLags.length; i++)
			this.maxLags[i] = 0;
	}
	private void resetMaxPercents()
	{
		for (int i = 0; i < this.maxPercents.length; i++)
			this.maxPercents[i] = 0;
	}
	private void resetTextCounts()
	{
		for (int i = 0; i < this.textCounts.length; i++)
			this.textCounts[i] = 0;
	}
	private void resetZeroCounts()
	{
		for (int i = 0; i < this.zeroCounts.length; i++)
			this.zeroCounts[i] = 0;
	}
	private void resetSumChars()
	{
		for (int i = 0; i < this.sumChars.length; i++)
			this.sumChars[i] = 0;
	}
	private void resetHitSums()
	{
		for (int i = 0; i < this.rowCounts.length; i++)
			this.rowCounts[i] = 0;
		for (int i = 0; i < this.sumHits.length; i++)
			this.sumHits[i] = 0;
	}
	private void resetPercentSums()
	{
		for (int i = 0; i < this.percentCounts.length; i++)
			this.percentCounts[i] = 0;
		for (int i = 0; i < this.sumPercents.length; i++)
			this.sumPercents[i] = 0;
	}
	private void resetMarks()
	{
		for (int j = 0; j < this.marks.length; j++)
			for (int i = 0; i < this.marks[j].length; i++)
				this.marks[j][i] = -1;
	}
	
	/**
	 * With speedPerWords on, divides by 5 using integer division before rounding, so 123 gives 24
	 * and 4 gives 0; otherwise the value is returned unchanged.
	 */
	public static int scaleBySpeed(int value)
	{
		if (MainWindow.settings.getBoolean("speedPerWords"))
			return Math.round(value / 5);
		else 
			return value; 
	}
	
	/**
	 * Returns a subList view of one parallel list for a slot, so the result reads through to that
	 * backing list.
	 */
	private List slice(ArrayList value, int slot)
	{
		// The previous-day slot ends where the day slot begins: start indexes of 40 for slot 3 and
		// 55 for slot 2 give entries 40 to 54. If slot 3 was never found, it falls through to the
		// empty case below.
		if (slot == 3 && startIndexes[3] != -1)
		{
			if (startIndexes[2] != -1)
				return value.subList(startIndexes[slot], startIndexes[2]);
			else
				return value.subList(startIndexes[slot], value.size());
		}
		
		// Last entry only; on an empty list, subList(-1, 0) throws.
		if (slot == 0)
			return (List) value.subList(value.size() - 1, value.size());

		if (slot == 6)
			return value;
		
		if (startIndexes[slot] != -1)
			return value.subList(startIndexes[slot], value.size());
		// Otherwise the slot has no entries, so the view is empty
		else
			return (List) value.subList(value.size(), value.size());
	}
	/**
	 * Sets the slot that the getters and aggregates use, and the day and session offsets relative
	 * to the slot's first entry. For example, slot 4 starting at 40 and the day at 55 give a
	 * todayStart of 15. A difference of zero or less, including a missing day start of -1, yields
	 * -1.
	 */
	public final void select(int idx)
	{
		selected = idx;
		
		int diff = startIndexes[2] - startIndexes[idx];
		if (diff > 0)
			todayStart = diff;
		else
			todayStart = -1;
		diff = startIndexes[1] - startIndexes[idx];
		if (diff > 0)
			sessionStart = diff;
		else
			sessionStart = -1;
 
		hitCountsView = slice(hitCounts, idx);
		lagsView = slice(lags, idx);
		ratiosView = slice(ratios, idx);
		errorCountsView = slice(errorCounts, idx);
		percentsView = slice(percents, idx);
		timestampsView = slice(timestamps, idx);
		notesView = slice(notes, idx);
		labelsView = slice(labels, idx);
	}
	
	// Builds a character histogram from the selected labels
	public final CharHistogram buildHistogram()
	{
		// Each label is ©-separated parts of the form key®count or key®count¤errors; every part needs ®
		// and a non-empty key.
		CharHistogram result = new CharHistogram(65535);
	    String amounts[] = null;
		for (int i = 0; i < labelsView.size(); i++)
		{
			amounts = labelsView.get(i).split("©");
			for (int j = 0; j < amounts.length; j++)
			{
				// For "a®5¤1" the key is 'a' with count 5 and 1 error; for "a®5" only the count 5
				// is put.
				String[] word = amounts[j].split("®");
				char key = word[0].charAt(0);
				if (word[1].indexOf("¤", 0) != -1)
				{
					String[] counts = word[1].split("¤");
					int count = Integer.valueOf(counts[0]);
					int errors = Integer.valueOf(counts[1]);
					result.put(key, count);
					result.putErrors(key, errors);
				}
				else
				{
					result.put(key, Integer.valueOf(word[1]));
				}
			}
		}
        return result;
	}
	
	/**
	 * Indexes into the selected view, so 0 is the slot's first entry; List.get throws past its
	 * size.
	 */
	public final Long getTimestamp(int idx) { return this.timestampsView.get(idx); }
	public final int getTimestampCount() { return this.timestampsView.size(); }
	
	public final Integer getHit(int idx) { return this.hitCountsView.get(idx); }
	public final Double getRate(int idx) { return this.ratiosView.get(idx); }
	public final Integer getErrorCount(int idx) { return this.errorCountsView.get(idx); }
	public final Double getPercent(int idx) { return this.percentsView.get(idx); }
	public final Integer getLag(int idx) { return this.lagsView.get(idx); }
	public final String getNote(int idx) { return this.notesView.get(idx); }
	
	/**
	 * Indexes into the lists from the last applySmoothing call, which match the view that was
	 * selected at that time.
	 */
	public final Integer getSmoothedHit(int idx) { return this.smoothedHits.get(idx); }
	public final Integer getSmoothedLag(int idx) { return this.smoothedLags.get(idx); }
	public final Double getSmoothedPercent(int idx) { return this.smoothedPercents.get(idx); }
	
	/**
	 * -1 when the selected slot has no entries or only zero hits.
	 */
	public final int getMaxHits()
	{
		if (this.maxHits[this.selected] == 0)
			return -1;
		return this.maxHits[this.selected]; 
	}
	public final int getMinHits()
	{
		if (this.minHits[this.selected] == this.sentinel)
			return -1;
		return this.minHits[this.selected]; 
	}
	public final int getMaxLag()
	{
		return this.maxLags[this.selected];
	}
	public final double getMaxPercent()
	{
		return this.maxPercents[this.selected]; 
	}
}
