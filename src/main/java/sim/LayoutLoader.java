package sim;

import app.ui.IconTextCellRenderer;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The list of keyboard layouts: every <CODE>.<variant>.xml found by ResourceLoader in the bundled
 * or per-user "layouts" folder, sorted by file name. Index i of the list is entry i of the layout
 * box; the box has one more entry at the end that opens the page with more layouts.
 */
final class LayoutLoader {
	// file names and their locations, in box order
	private static List<String> names = new ArrayList<String>();
	private static List<String> locations = new ArrayList<String>();
	
	private LayoutLoader() {}
	
	private static void scan() {
		names.clear();
		locations.clear();
		List files = ResourceLoader.listFiles("layouts", ".xml");
		if (files == null)
			return;
		List<String> sorted = new ArrayList<String>();
		for (Object o : files)
			sorted.add(((String[]) o)[0] + "\n" + ((String[]) o)[1]);
		Collections.sort(sorted);
		for (String s : sorted) {
			String[] parts = s.split("\n", 2);
			// a file name listed twice (user folder and bundled) is taken once
			if (!names.contains(parts[0])) {
				names.add(parts[0]);
				locations.add(parts[1]);
			}
		}
	}
	
	/**
	 * Builds the layout box, width px wide: flag and name of each layout, then "load more".
	 */
	static JComboBox loadLayout(int width) {
		scan();
		String[] labels = new String[names.size() + 1];
		ImageIcon[] icons = new ImageIcon[labels.length];
		for (int i = 0; i < names.size(); i++) {
			String code = names.get(i).split("[.]")[0];
			labels[i] = code;
			try {
				labels[i] = read(locations.get(i)).getDocumentElement().getAttribute("name");
			} catch (Exception e) {
				MainWindow.logError(e);
			}
			icons[i] = ResourceLoader.loadFlag(code.toLowerCase());
		}
		labels[labels.length - 1] = MainWindow.translate("LOAD_MORE_LAYOUTS");
		JComboBox box = new JComboBox(labels.clone());
		box.setRenderer(new IconTextCellRenderer(icons, labels));
		box.setPreferredSize(new Dimension(width, box.getPreferredSize().height));
		return box;
	}
	
	/**
	 * Index of the layout file in the box, or null when there is no such file.
	 */
	static Integer findLayout(String fileName) {
		if (names.isEmpty())
			scan();
		int i = names.indexOf(fileName);
		return i < 0 ? null : Integer.valueOf(i);
	}
	
	// file name of the layout at the box index
	static String layoutName(int index) {
		if (names.isEmpty())
			scan();
		return names.get(index);
	}
	
	/**
	 * Parses a layout given by its file name (as listed) or by a location of its own.
	 */
	static Document readLayout(String fileName) throws Exception {
		Integer i = findLayout(fileName);
		return read(i == null ? fileName : locations.get(i.intValue()));
	}
	
	// a location is a file path, a URI, or a resource inside the jar
	private static Document read(String location) throws Exception {
		InputStream in;
		if (new File(location).isFile())
			in = new FileInputStream(location);
		else if (location.indexOf(':') > 1)
			in = new URL(location).openStream();
		else
			in = ResourceLoader.class.getResourceAsStream(location);
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
