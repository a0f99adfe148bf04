package sim;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the texts of the four modes. A base is a vocabulary (words separated by blanks or line
 * breaks) or a plain text, UTF-8, kept as a file or as the first entry of a ".zip" file. An empty
 * path means the bundled base of the current layout, "<app folder>bases/<code>/".
 */
public final class TextGenerator {
	private static final Random random = new Random();

	/**
	 * Mode 0: lower-case words of the vocabulary made only of the level's characters; with fewer
	 * than ten such words, made-up words of those characters are added. A null levelChars allows
	 * every word.
	 */
	public static String generateFromVocabulary(String path, int len, ArrayList errorSymbols, String levelChars)
	        throws IOException {
		String allowed = levelChars == null ? "" : levelChars.toLowerCase();
		ArrayList words = TextGenerator.readWords(path.equals("") ? TextGenerator.defaultPath("usual_", ".vcbl.zip") : path);
		ArrayList pool = new ArrayList();

		for(int i = 0; i < words.size(); i++) {
			String w = ((String) words.get(i)).toLowerCase();
			boolean fits = true;

			for(int k = 0; k < w.length() && allowed.length() > 0; k++) {
				if(allowed.indexOf(w.charAt(k)) == -1) {
					fits = false;
					break;
				}
			}
			if(fits) {
				pool.add(w);
			}
		}

		String letters = allowed.replaceAll("\\s", "");
		// 30 words of 2 to 5 random characters of the level: "fj" can give "jffj".
		for(int i = 0; pool.size() < 10 && letters.length() > 0 && i < 30; i++) {
			StringBuilder w = new StringBuilder();
			for(int k = 2 + random.nextInt(4); k > 0; k--) {
				w.append(letters.charAt(random.nextInt(letters.length())));
			}
			pool.add(w.toString());
		}

		return TextGenerator.joinWords(pool, errorSymbols, len, false);
	}

	/**
	 * Mode 1: random words of the vocabulary; with punctuation they form sentences with a capital
	 * letter, some commas and a full stop.
	 */
	public static String generateFromBook(String path, boolean punctuation, int len, ArrayList errorSymbols)
	        throws IOException {
		ArrayList words = TextGenerator.readWords(path.equals("") ? TextGenerator.defaultPath("usual_", ".vcbl.zip") : path);
		ArrayList pool = new ArrayList();

		for(int i = 0; i < words.size(); i++) {
			pool.add(((String) words.get(i)).toLowerCase());
		}
		return TextGenerator.joinWords(pool, errorSymbols, len, punctuation);
	}

	/**
	 * Mode 2: a piece of at most len chars from a random place of the text, starting and ending on
	 * word bounds. A text shorter than len is refused.
	 */
	public static String generateFromText(String path, boolean punctuation, int len, boolean useBR) throws IOException {
		String text = TextGenerator.readText(path.equals("") ? TextGenerator.defaultPath("strings_", ".txt.zip") : path);

		if(!useBR) {
			text = text.replace('\n', ' ');
		}
		if(!punctuation) {
			text = TextGenerator.stripPunctuation(text);
		}
		if(text.length() < len) {
			throw new StringIndexOutOfBoundsException("text shorter than " + len);
		}

		int start = random.nextInt(text.length() - len + 1);
		while(start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
			start--;
		}

		int end = start + len;
		if(end < text.length() && !Character.isWhitespace(text.charAt(end))) {
			int space = text.substring(start, end).replace('\n', ' ').lastIndexOf(' ');
			if(space > 0) {
				end = start + space;
			}
		}
		return text.substring(start, end).trim();
	}

	/**
	 * Mode 3: the part that starts at the pointer "mode.3.pointer.<code>", len chars stretched to
	 * the end of the word. With useBreaks false the part before was typed to its end, so the
	 * pointer first moves past it; past the end of the text it wraps to 0. The text length is
	 * stored as the full length.
	 */
	public static String generateFromTextPart(String path, boolean punctuation, int len, boolean useBR,
	        boolean useBreaks) throws IOException {
		String code = MainWindow.getKeyboardCode();
		String text = TextGenerator.readText(path.equals("") ? TextGenerator.defaultPath("strings_", ".txt.zip") : path);

		if(text.length() == 0) {
			throw new StringIndexOutOfBoundsException("empty text");
		}
		// Line breaks become spaces, so the pointer keeps its place in the text either way.
		if(!useBR) {
			text = text.replace('\n', ' ');
		}
		MainWindow.settings.setFullLength(code, text.length());

		Integer stored = MainWindow.settings.getInteger("mode.3.pointer." + code);
		int pointer = stored == null ? 0 : stored.intValue();
		if(pointer < 0 || pointer >= text.length()) {
			pointer = 0;
		}
		if(!useBreaks) {
			pointer = TextGenerator.partEnd(text, pointer, len);
			if(pointer >= text.length()) {
				pointer = 0;
			}
		}
		MainWindow.settings.setInt("mode.3.pointer." + code, pointer);

		String part = text.substring(pointer, TextGenerator.partEnd(text, pointer, len)).trim();
		if(!punctuation) {
			part = TextGenerator.stripPunctuation(part);
		}
		return part;
	}

	/**
	 * The whole text of mode 3 for the current layout, as the pointer counts in it. An unreadable
	 * file gives an empty text.
	 */
	public static String getDefaultText() {
		String code = MainWindow.getKeyboardCode();
		String path = TextGenerator.defaultPath("strings_", ".txt.zip");

		if("path".equals(MainWindow.settings.getString("mode.3.source." + code))
		        && new File(MainWindow.settings.getString("mode.3.path." + code)).exists()) {
			path = MainWindow.settings.getString("mode.3.path." + code);
		}
		try {
			return TextGenerator.readText(path);
		} catch(IOException e) {
			MainWindow.logError(e);
			return "";
		}
	}

	/**
	 * End of the part from start: start + len moved on to the end of the word and over the blanks
	 * after it, so it is also where the next part begins.
	 */
	private static int partEnd(String text, int start, int len) {
		int end = start + len;
		if(end >= text.length()) {
			return text.length();
		}
		while(end < text.length() && !Character.isWhitespace(text.charAt(end))) {
			end++;
		}
		while(end < text.length() && Character.isWhitespace(text.charAt(end))) {
			end++;
		}
		return end;
	}

	/**
	 * Random words of the pool joined by spaces while they fit in len; one word in three is taken
	 * from those holding a recently mistyped symbol.
	 */
	private static String joinWords(ArrayList pool, ArrayList errorSymbols, int len, boolean punctuation) {
		if(pool.isEmpty()) {
			throw new StringIndexOutOfBoundsException("empty vocabulary");
		}

		ArrayList favoured = new ArrayList();
		for(int i = 0; errorSymbols != null && i < pool.size(); i++) {
			for(int k = 0; k < errorSymbols.size(); k++) {
				if(((String) pool.get(i)).contains(((String) errorSymbols.get(k)).toLowerCase())) {
					favoured.add(pool.get(i));
					break;
				}
			}
		}

		StringBuilder text = new StringBuilder();
		int inSentence = 0;

		while(true) {
			String w = (String) (!favoured.isEmpty() && random.nextInt(3) == 0
			        ? favoured.get(random.nextInt(favoured.size())) : pool.get(random.nextInt(pool.size())));
			String tail = "";

			if(punctuation) {
				if(inSentence == 0) {
					w = w.substring(0, 1).toUpperCase() + w.substring(1);
				}
				inSentence++;
				// Sentences of 4 to 9 words; a comma may follow any word but the first.
				if(inSentence >= 9 || (inSentence >= 4 && random.nextInt(4) == 0)) {
					tail = ".";
					inSentence = 0;
				} else if(inSentence > 1 && random.nextInt(7) == 0) {
					tail = ",";
				}
			}

			String gap = text.length() == 0 ? "" : " ";
			if(text.length() + gap.length() + w.length() + tail.length() > len) {
				break;
			}
			text.append(gap).append(w).append(tail);
		}

		if(punctuation && text.length() > 0) {
			if(text.charAt(text.length() - 1) == ',') {
				text.setCharAt(text.length() - 1, '.');
			} else if(text.charAt(text.length() - 1) != '.' && text.length() < len) {
				text.append('.');
			}
		}
		return text.toString();
	}

	private static String stripPunctuation(String text) {
		return text.replaceAll("[^\\p{L}\\p{N}\\s]+", "").replaceAll(" +", " ").replaceAll(" ?\n ?", "\n").trim();
	}

	private static String defaultPath(String prefix, String suffix) {
		String code = MainWindow.getKeyboardCode();
		return MainWindow.getAppPath() + "bases/" + code + "/" + prefix + code + suffix;
	}

	private static ArrayList readWords(String path) throws IOException {
		ArrayList words = new ArrayList();
		String[] parts = TextGenerator.readFile(path).split("\\s+");

		for(int i = 0; i < parts.length; i++) {
			if(parts[i].length() > 0) {
				words.add(parts[i]);
			}
		}
		return words;
	}

	/**
	 * The text with Windows and Mac line ends made "\n", tabs made spaces, runs of blanks and of
	 * empty lines made one, and the ends trimmed.
	 */
	private static String readText(String path) throws IOException {
		return TextGenerator.readFile(path).replace("\r\n", "\n").replace('\r', '\n').replace('\t', ' ')
		        .replace('\u00A0', ' ').replaceAll(" +", " ").replaceAll(" ?\n ?", "\n").replaceAll("\n+", "\n").trim();
	}

	private static String readFile(String path) throws IOException {
		if(!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}

		ZipFile zip = null;
		InputStream in = null;

		try {
			if(path.toLowerCase().endsWith(".zip")) {
				zip = new ZipFile(path);
				Enumeration entries = zip.entries();

				while(in == null && entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if(!entry.isDirectory()) {
						in = zip.getInputStream(entry);
					}
				}
				if(in == null) {
					return "";
				}
			} else {
				in = new FileInputStream(path);
			}

			String s = new String(in.readAllBytes(), "UTF-8");
			// A byte order mark at the start is dropped.
			return s.startsWith("\uFEFF") ? s.substring(1) : s;
		} finally {
			if(in != null) {
				in.close();
			}
			if(zip != null) {
				zip.close();
			}
		}
	}
}
