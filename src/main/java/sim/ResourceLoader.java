package sim;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.ImageIcon;

/**
 * Finds the program's files: languages, layouts, help pages, sounds, images and flags. Each is
 * looked up first in the user's folder of the same name (once initResources has run) and then
 * among the bundled files under sim/&lt;folder&gt;/ on the class path.
 */
public final class ResourceLoader {
	
	private static final String DEFAULT_LANGUAGE = "en";
	
	/** The user data folder (ending with a separator), or null before initResources. */
	private static String userPath = null;
	
	private ResourceLoader() {
	}
	
	/**
	 * Called once the user data folder exists; from then on its subfolders override the bundled
	 * files.
	 */
	public static void initResources() {
		userPath = MainWindow.getUserDataPath();
	}
	
	/**
	 * URL of folder/name: the user's copy when there is one, else the bundled one, else null.
	 */
	private static URL find(String folder, String name) {
		if (userPath != null) {
			final File file = new File(userPath + folder, name);
			if (file.isFile()) {
				try {
					return file.toURI().toURL();
				} catch (Exception e) {
					MainWindow.logError(e);
				}
			}
		}
		return ResourceLoader.class.getResource(folder + "/" + name);
	}
	
	/**
	 * Image from images/, such as "ss5.png" or "jop/info.png". Never null: a missing image gives a
	 * blank 16x16 icon. The icon is made from its URL, so toString() gives the URL (usable in
	 * HTML).
	 */
	public static ImageIcon loadIcon(String name) {
		final URL url = find("images", name);
		if (url == null) {
			return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		}
		return new ImageIcon(url);
	}
	
	/**
	 * Flag of a language or layout code from flags/&lt;code&gt;.png; a blank icon when there is none.
	 */
	public static ImageIcon loadFlag(String code) {
		final URL url = find("flags", code.toLowerCase() + ".png");
		if (url == null) {
			return new ImageIcon(new BufferedImage(16, 11, BufferedImage.TYPE_INT_ARGB));
		}
		return new ImageIcon(url);
	}
	
	/** Sound from sounds/, or null when the file is absent. */
	public static AudioClip loadAudio(String name) {
		final URL url = find("sounds", name);
		return url == null ? null : Applet.newAudioClip(url);
	}
	
	/** URL of a help page in help/, or null when there is no such page. */
	public static URL getUrl(String page) {
		return page == null ? null : find("help", page);
	}
	
	/** Extra style rules for the HTML of annotated texts; empty when there are none. */
	public static String loadCss() {
		final URL url = find("css", "text.css");
		if (url == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (Exception e) {
			MainWindow.logError(e);
		}
		return sb.toString();
	}
	
	public static String defaultLanguage() {
		return DEFAULT_LANGUAGE;
	}
	
	/** True when a language file languages/&lt;code&gt;.lng exists. */
	public static boolean isValidLanguage(String code) {
		return code != null && code.length() > 0 && find("languages", code + ".lng") != null;
	}
	
	/**
	 * Reads languages/&lt;code&gt;.lng: UTF-8, KEY=VALUE lines, ';' starts a comment line, an optional
	 * byte order mark. Never null; a missing file gives an empty map.
	 */
	public static HashMap loadStrings(String code) {
		final HashMap strings = new HashMap();
		final URL url = find("languages", code + ".lng");
		if (url == null) {
			return strings;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
			String line;
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (first) {
					first = false;
					if (line.startsWith("\uFEFF")) {
						line = line.substring(1);
					}
				}
				final int eq = line.indexOf('=');
				if (line.trim().startsWith(";") || eq <= 0) {
					continue;
				}
				strings.put(line.substring(0, eq).trim(), line.substring(eq + 1));
			}
		} catch (Exception e) {
			MainWindow.logError(e);
		}
		return strings;
	}
	
	/**
	 * The files of a folder whose names end with ext, as String[]{name, location}: the user's
	 * files first (location is the file path), then the bundled ones of other names (a file path,
	 * or the jar URL when the program runs from a jar).
	 */
	public static ArrayList listFiles(String folder, String ext) {
		final ArrayList result = new ArrayList();
		final ArrayList names = new ArrayList();
		if (userPath != null) {
			final File[] files = new File(userPath + folder).listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile() && files[i].getName().endsWith(ext)) {
						names.add(files[i].getName());
						result.add(new String[] { files[i].getName(), files[i].getPath() });
					}
				}
			}
		}
		try {
			final URL url = ResourceLoader.class.getResource(folder + "/");
			if (url == null) {
				return result;
			}
			if ("jar".equals(url.getProtocol())) {
				final JarURLConnection connection = (JarURLConnection) url.openConnection();
				final String prefix = connection.getEntryName();
				final String base = url.toString();
				final JarFile jar = connection.getJarFile();
				for (Enumeration e = jar.entries(); e.hasMoreElements();) {
					final String entry = ((JarEntry) e.nextElement()).getName();
					if (entry.startsWith(prefix) && entry.endsWith(ext)) {
						final String name = entry.substring(prefix.length());
						if (name.indexOf('/') < 0 && !names.contains(name)) {
							result.add(new String[] { name, base + name });
						}
					}
				}
			} else {
				final File[] files = new File(url.toURI()).listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile() && files[i].getName().endsWith(ext) && !names.contains(files[i].getName())) {
							result.add(new String[] { files[i].getName(), files[i].getPath() });
						}
					}
				}
			}
		} catch (Exception e) {
			MainWindow.logError(e);
		}
		return result;
	}
}
