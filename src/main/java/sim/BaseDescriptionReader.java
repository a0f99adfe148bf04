/*
 * Reads the .description file in the bases folder of the current keyboard code as UTF-8. It keeps
 * the entries whose second '='-separated field equals the given id. Each kept entry goes to the
 * same index of four parallel lists, which are read through the getters. A missing file leaves the
 * lists empty. Any exception while reading is logged and ends the loop, and the entries added so
 * far are kept.
 */
package sim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class BaseDescriptionReader {
	private ArrayList ids = new ArrayList();
	private ArrayList names = new ArrayList();
	private ArrayList descriptions = new ArrayList();
	private ArrayList extras = new ArrayList();

	public BaseDescriptionReader(int id) {
		StringBuffer path = new StringBuffer();
		path.append(MainWindow.getAppPath()).append("bases").append(File.separator).append(MainWindow.getKeyboardCode())
		        .append(File.separator).append(".description");
		
		File descr = new File(path.toString());
		
		if(!descr.exists()) {
			return;
		}

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path.toString()), "UTF-8"));

			String line = null;
			String[] parts = null;
			boolean first = true;

			while((line = reader.readLine()) != null) {
				int len = line.length();

				if(len == 0) {
					continue;
				}

				if(first) {
					first = false;

					// A byte order mark on the first non-empty line is dropped, and a line that
					// holds only the mark is skipped.
					if(line.charAt(0) == 0xFEFF) {
						if(len < 2) {
							continue;
						} else {
							line = new String(line.substring(1));
						}
					}
				}

				if(line.equals("") || line.equals("\n") || line.startsWith(";")) {
					continue;
				}

				// Lines of one char, or with ';' as the first or the second char, are skipped.
				if(line.length() < 2 || line.charAt(1) == ';') {
					continue;
				}

				// Fields are split on '='. With id 3, "7=3=Name=Desc=x" adds (7, "Name", "Desc",
				// "x"), and "7=3=Name=Desc=" an empty extra.
				parts = line.split("=", -1);

				// A line with fewer than five fields, or with a non-numeric first or second field,
				// throws here or below and ends the whole read.
				if(Integer.parseInt(parts[1]) != id) {
					continue;
				}

				this.add(Integer.parseInt(parts[0]), parts[2], parts[3], parts[4]);
			}
		} catch(Exception e) {
			MainWindow.logError(e);
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch(IOException e) {
					MainWindow.logError(e);
				}
			}
		}
	}

	public final ArrayList getIds() { return this.ids; }
	public final ArrayList getNames() { return this.names; }
	public final ArrayList getDescriptions() { return this.descriptions; }
	public final ArrayList getExtras() { return this.extras; }

	/**
	 * Adding to all four lists together keeps their indexes aligned.
	 */
	private void add(int id, String name, String description, String extra) {
		this.ids.add(Integer.valueOf(id));
		this.names.add(name);
		this.descriptions.add(description);
		this.extras.add(extra);
	}
}
