/*
 * Tracks one typing drill over a text. original stays fixed. display is the same text with ¶
 * before each newline, and output collects the typed chars with each newline shown as ¶ and a
 * newline. origPos, displayPos and outputPos advance together through these strings, so a display
 * step skips both ¶ and its newline. appendChar stores a char, and the move methods only advance
 * positions. undo removes the last char and steps back, using savedPos, the marks and the
 * histories.
 */
package sim;

import java.applet.AudioClip;
import java.awt.EventQueue;
import java.util.ArrayList;

public final class TextBuffer {
	/**
	 * Shared by all buffers; null means no sound.
	 */
	static AudioClip errorSound = null;
	
	// core
	private String original; // текст используемый в практике
	private StringBuffer typed; // набранный с клавиатуры
	private String display; // славается в поле практики (с размеченными переносами строк)
	private StringBuffer output; // отображается в поле вывода

	// points
	private int origPos = 0; // номер текущего символа в оригинале
	private int displayPos = 0; // номер текущего символа в поле ввода
	private int outputPos = 0; // номер текущего символа в поле вывода
	
	// marks
	private int displayMark = 0; // точка возврата в поле ввода
	private int outputMark = 0; // точка возврата в поле вывода
	
	// etc
	private int stepCount = 0; // счетчик шагов вперед
	private int errorCount = 0; // счетчик ошибок
	
	// history
	private int savedPos = 0; // точка для отслеживания ошибки возвращения
	private ArrayList origPosHistory = new ArrayList(); // запоминание позиции оригинала
	private ArrayList displayPosHistory = new ArrayList(); // запоминание позиции поля ввода
	private ArrayList outputPosHistory = new ArrayList(); // запоминание позиции поля вывода
	
	/**
	 * Passing false does not unload a clip that is already loaded.
	 */
	public TextBuffer(String text, boolean playSound) {
		if(playSound) {
			TextBuffer.loadErrorSound();
		}
		
		this.original = new String(text);
		this.typed = new StringBuffer();
		this.display = text.replace("\n", "¶\n");
		this.output = new StringBuffer();
	}
	
	public final void moveForwardFull() { // шаг вперед по оригиналу с продвижением вывода и ввода
		this.stepCount++;
		this.origPos++;
		this.savedPos++;
		this.displayPos++;
		this.outputPos++;
		this.displayMark++;
		this.outputMark++;
		
		// For "a\nb" the display is "a¶\nb". Stepping from ¶ at 1 lands on the newline at 2, which
		// is moved on to b at 3. A newline that is the last display char is not skipped.
		if(this.displayPos < this.getDisplayLength() - 1 && this.display.charAt(this.displayPos) == '\n') {
			this.displayPos++;
			this.outputPos++;
			this.displayMark++;
			this.outputMark++;
		}
	}
	
	/**
	 * savedPos and the marks stay put, so if isSaved was true before this step, it is false after
	 * it.
	 */
	public final void moveForward() { // шаг вперед по оригиналу с продвижением вывода
		this.stepCount++;
		this.origPos++;
		this.displayPos++;
		this.outputPos++;
		
		if(this.displayPos < this.getDisplayLength() - 1 && this.display.charAt(this.displayPos) == '\n') {
			this.displayPos++;
			this.outputPos++;
		}
	}
	
	/**
	 * Counts and sounds an error without moving any position.
	 */
	public final void reportError() {
		this.playErrorSound();
		this.errorCount++;
	}

	public final void moveForwardWrong(char c) { // ошибочный ввод: запоминание позиций и их продвижение
		this.playErrorSound();
		// Positions are saved before they advance, so each history entry points at the wrongly
		// typed char.
		this.origPosHistory.add(this.origPos);
		this.displayPosHistory.add(this.displayPos);
		this.outputPosHistory.add(this.outputPos);
		
		this.origPos++;
		this.errorCount++;
		this.displayPos++;
		if(this.displayPos < this.getDisplayLength() - 1 && this.display.charAt(this.displayPos) == '\n') {
			this.displayPos++;
		}
		// The output moves on by two for a typed newline, matching the ¶ and newline that
		// appendChar stores.
		this.outputPos++;
		if(c == '\n') {
			this.outputPos++;
		}
	}

	public final String undo() {
		boolean displayTwo = false;

		// Stepping back over a newline also steps over the ¶ before it, so display and output may
		// each move back by two.
		if(this.displayPos > 0 && this.display.charAt(this.displayPos - 1) == '\n') {
			displayTwo = true;
		}
		boolean outputTwo = false;
		
		if(this.outputPos > 0 && this.output.charAt(this.outputPos - 1) == '\n') {
			outputTwo = true;
		}

		if(this.origPos > 0) {
			this.typed.deleteCharAt(this.typed.length() - 1);
			// A trailing newline in the output belongs to a "¶\n" pair, so both chars are removed.
			int step = this.output.charAt(this.output.length() - 1) == '\n' ? 2 : 1;
			
			this.output.delete(this.output.length() - step, this.output.length());
			
		}
		// savedPos and the marks move back only when they equal the position, which means no wrong
		// step is pending.
		if(this.origPos == this.savedPos && this.savedPos != 0) {
			this.savedPos--;
		}
		
		if(this.origPos != 0) {
			this.origPos--;
		}
		
		if(this.displayPos == this.displayMark && this.displayMark != 0) {
			this.displayMark--;
			if(displayTwo) {
				this.displayMark--;
			}
		}
		
		if(this.displayPos != 0) {
			this.displayPos--;
			if(displayTwo) {
				this.displayPos--;
			}
		}
		
		if(this.outputPos == this.outputMark && this.outputMark != 0) {
			this.outputMark--;
			if(outputTwo) {
				this.outputMark--;
			}
		}
		
		if(this.outputPos != 0) {
			this.outputPos--;
			if(outputTwo) {
				this.outputPos--;
			}
		}

		// remove(Object) drops only the first entry equal to the new position, and does nothing if
		// there is none. A wrong char at 5 leaves 5 in origPosHistory, and undoing from 6 removes
		// it.
		this.origPosHistory.remove(Integer.valueOf(this.origPos));
		this.displayPosHistory.remove(Integer.valueOf(this.displayPos));
		this.outputPosHistory.remove(Integer.valueOf(this.outputPos));

		return this.output.toString();
	}

	public final boolean isSaved() {
		if(this.origPos == this.savedPos) { // нет ошибки
			return true;
		} else {
			return false;
		}
	}

	public final String getOriginal() {
		return this.original;
	}
	
	/**
	 * start + len may not pass the text length, or substring throws.
	 */
	public final String getOriginalSubstring(int start, int len) {
		return this.original.substring(start, start + len);
	}

	public final String getDisplayText() {
		return this.display;
	}

	/**
	 * The live buffer is returned, so the caller's changes show up here.
	 */
	public final StringBuffer getOutput() {
		return this.output;
	}

	/* служебное */
	public final int getOriginalLength() {
		return this.original.length();
	}

	public final int getTypedLength() {
		return this.typed.length();
	}

	/**
	 * An empty display reports 1, not 0.
	 */
	public final int getDisplayLength() {
		if(this.display.length() > 0) {
			return this.display.length();
		} else {
			return 1;
		}
	}
	
	public final String appendChar(char c) {
		this.typed.append(c);
		if(c == '\n') {
			this.output.append("¶\n");
			return "¶\n";
		} else {
			this.output.append(c);
			return String.valueOf(c);
		}
	}

	public final int getDisplayPos() {
		return this.displayPos;
	}

	public final int getOutputPos() {
		return this.outputPos;
	}

	public final int getDisplayMark() {
		return this.displayMark;
	}

	public final ArrayList getDisplayPosHistory() {
		return this.displayPosHistory;
	}

	public final ArrayList getOutputPosHistory() {
		return this.outputPosHistory;
	}

	public final int getOrigPos() {
		return this.origPos;
	}

	public final int getStepCount() {
		return this.stepCount;
	}

	public final int getErrorCount() {
		return this.errorCount;
	}

	public final int getSavedPos() {
		return this.savedPos;
	}

	public final ArrayList getOrigPosHistory() {
		return this.origPosHistory;
	}

	private void playErrorSound() {
		if(TextBuffer.errorSound != null) {
			// Playback is posted to the event queue rather than run on the caller's thread.
			EventQueue.invokeLater(new SoundPlayTask(this));
		}
	}

	/**
	 * Loads the clip once; later calls keep the clip already loaded.
	 */
	public static void loadErrorSound() {
		if(TextBuffer.errorSound != null) {
			return;
		}
		TextBuffer.errorSound = ResourceLoader.loadAudio("error.wav");
	}

	public static void unloadErrorSound() {
		TextBuffer.errorSound = null;
	}
}
