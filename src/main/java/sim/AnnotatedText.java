/*
 * Records, for each position of a text, the chars typed there, and renders them as HTML beside the
 * expected chars. annotate adds chars to a slot. encodeAnnotations wraps each annotated position
 * as © typed ® expected ¤. toHtml turns these markers into a red struck-through span for the typed
 * chars and an underlined span for the expected one. The array must be at least as long as the
 * text given to encodeAnnotations, or indexing fails.
 */
package sim;

import java.awt.Font;

public final class AnnotatedText {
	private String[] annotations = null;
	
	/**
	 * Loaded once, when the class is first used, and appended after the built-in rules on every
	 * page.
	 */
	private static final String cssExtra = ResourceLoader.loadCss();

	public AnnotatedText(int len) {
		this.annotations = new String[len];
	}


	/**
	 * Typing 'x' and then 'y' at pos 3 leaves "xy" in that slot. A newline is stored as ¶ so that
	 * it shows on the page.
	 */
	public final void annotate(char s, int pos) {
		if(s == '\n') {
			s = '¶';
		}
		
		if(this.annotations[pos] == null) {
			this.annotations[pos] = "";
		}

		String ch = this.annotations[pos];
		this.annotations[pos] = ch + String.valueOf(s);
	}

	/**
	 * For annotations {null, "x"} and original "ab", the result is "a©x®b¤".
	 */
	public final StringBuffer encodeAnnotations(String original) { // кодирование выделения ошибок
		original = original.replace('\n', '¶');
		
		String[] originalArray = new String[original.toCharArray().length];
		
		String[] chars = originalArray;

		for(int k = 0; k < originalArray.length; k++) {
			originalArray[k] = String.valueOf(original.toCharArray()[k]);
		}

		StringBuffer encodedText = new StringBuffer();

		for(int n = 0; n < chars.length; n++) {
			if(this.annotations[n] == null) {
				encodedText.append(chars[n]);
			} else {
				encodedText.append('©').append(this.annotations[n]).append('®').append(chars[n]).append('¤');
			}
		}

		return encodedText;
	}
	
	public static String toHtml(String text) {
		Font editFont = MainWindow.getEditorFont();
		StringBuffer html = new StringBuffer(new StringBuffer()
				.append("<html><head><style>")
				.append("body{font-family:monospace;font-weight:")
				.append(editFont.getStyle() == Font.BOLD ? "bold" : "normal")
				.append(";font-size:")
				.append(editFont.getSize() - 2)
				.append("px;}.e{color:#FF0000;text-decoration:line-through;}.n{text-decoration:underline;}")
				.append(AnnotatedText.cssExtra)
				.append("</style></head>")
				.toString());

		int offset = 0;
		// Text and typed chars are shown as they are, not read as markup.
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		
		// offset marks the first char not yet copied, and pos moves only past a complete © ® ¤
		// group. If a marker is missing, the rest is copied as it stands and the loop stops.
		for(int pos = 0; pos < text.length(); ) {
			int start = text.indexOf("©", pos);
			
			if(start == -1) {
				html.append(text.substring(offset));
				break;
			}
			html.append(text.substring(offset, start));
			html.append("<span class='e'>");
			
			offset = start + 1;

			int spanEnd = text.indexOf("®", start + 1);
			
			if(spanEnd == -1) {
				html.append(text.substring(offset));
				break;
			}

			// Spaces become &nbsp; so marked spaces stay visible.
			html.append(text.substring(offset, spanEnd).replaceAll(" ", "&nbsp;"));
			html.append("</span><span class='n'>");
			offset = spanEnd + 1;

			int end = text.indexOf("¤", spanEnd + 1);
			if(end == -1) {
				html.append(text.substring(offset));
				break;
			}
			pos = end + 1;
			html.append(text.substring(offset, end).replaceAll(" ", "&nbsp;")).append("</span>");
			offset = pos;
		}

		// A line break follows each ¶, so marked newlines also break the rendered line.
		return html.toString().replace("¶", "¶<br>");
	}
}
