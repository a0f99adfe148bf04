package app.chart;

/**
 * Per character: how often it came in the texts, and how often it was mistyped.
 */
public final class CharHistogram
{
	final int[] counts, errors;

	/** @param size number of character codes kept, from 0 */
	CharHistogram(int size)
	{
		this.counts = new int[size];
		this.errors = new int[size];
	}

	final void put(char key, int count) { this.counts[key] += count; }

	final void putErrors(char key, int errorCount) { this.errors[key] += errorCount; }
}
