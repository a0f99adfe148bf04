package sim;

import app.ui.MessageDialogs;

import java.awt.Color;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

/**
 * Function and navigation keys are consumed here so they never edit the text. Other typed keys go
 * to access$5000.
 */
final class MainWindowKeyListener extends KeyAdapter {
	private MainWindow window;
	
	MainWindowKeyListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void keyPressed(KeyEvent e) {
		int kl = e.getKeyLocation();
		char kc = e.getKeyChar();
		int kkc = e.getKeyCode();
		
		if (kkc == KeyEvent.VK_ESCAPE) {
			// With zagged set, Escape hides the window to the tray or shows a message when there
			// is no tray. Escape itself is never consumed.
			if (MainWindow.settings.getBoolean("zagged")) {
				if (SystemTray.isSupported())
					window.setVisible(false);
				else
					MessageDialogs.showMessage(MainWindow.instance, MainWindow.translate("tray_3"), Integer.valueOf(0));
			} else {
				MainWindow.access$400(window);
			}
			return;
		} else if (kkc == KeyEvent.VK_DELETE) {
			// Delete is swallowed so it cannot change the lesson text.
			e.consume();
			return;
		}
		
		// Keys without a character; char cannot exceed CHAR_UNDEFINED. They are shown pressed on
		// the keyboard view before any action.
		if (kc >= KeyEvent.CHAR_UNDEFINED) {
			MainWindow.keyboardView.pressKey(kl, kkc);
		
			// AKCE FUNCTION KLAVES
			if (kkc == KeyEvent.VK_SHIFT) {
				// A Shift with unknown or standard location sets neither flag.
				if (kl == KeyEvent.KEY_LOCATION_LEFT)
					window.leftShiftDown = true;
				else if (kl == KeyEvent.KEY_LOCATION_RIGHT)
					window.rightShiftDown = true;
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_ALT) {
				// Every Alt that is not on the left is counted as right Alt.
				if (kl == KeyEvent.KEY_LOCATION_LEFT)
					window.leftAltDown = true;
				else
					window.rightAltDown = true;
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_CAPS_LOCK) {
				// Caps Lock is returned unconsumed.
				return;
			} else if (kkc == KeyEvent.VK_F1) {
				window.showHelp("index.html");
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F2) {
				window.pause();
				if (e.isControlDown()) {
					MainWindow.settings.setBoolean("dsplSecondTextArea", !MainWindow.settings.getBoolean("dsplSecondTextArea"));
					window.updateSecondTextArea();
				} else {
					new OptionsFrame(MainWindow.instance);
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F3) {
				window.pause();
				window.openButton.doClick();
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F4) {
				if (e.isAltDown()) {
					MainWindow.keyboardView.releaseAll();
					MainWindow.access$400(window);
				} else {
					window.pause();
					window.showLessons();
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F5) {
				MainWindow.access$4300(window, e);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F6) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F7) {
				MainWindow.access$4400(window, true);
				window.restartLesson();
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F8) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F9) {
				window.switchMode(null);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F10) {
				if (e.isControlDown()) {
					MainWindow.settings.setBoolean("keybEarlySpace", !MainWindow.settings.getBoolean("keybEarlySpace"));
					window.refreshKeyboardHelp();
					window.pause();
				} else {
					window.toggleKeyboard(null);
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F11) {
				MainWindow.access$500(window);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F12) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_DOWN) {
				if (e.isControlDown()) {
					// Ctrl+Down stops at 1500, or at 200 in mode 0. At the limit the key is not
					// consumed.
					if (window.lessonSize == 1500 || (MainWindow.settings.getInt("mode") == 0 && window.lessonSize == 200))
						return;
					window.changeLessonSize(1, null);
					e.consume(); return;
				}
			} else if (kkc == KeyEvent.VK_UP) {
				if (e.isControlDown()) {
					if (window.lessonSize == 100) return;
					window.changeLessonSize(-1, null);
					e.consume(); return;
				}
			} else if (kkc == KeyEvent.VK_PAGE_UP) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_PAGE_DOWN) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_LEFT || kkc == KeyEvent.VK_RIGHT || kkc == KeyEvent.VK_INSERT
			 || kkc == KeyEvent.VK_HOME || kkc == KeyEvent.VK_END) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_NUM_LOCK || kkc == KeyEvent.VK_SCROLL_LOCK || kkc == KeyEvent.VK_PAUSE) {
				e.consume(); return;
			} else {
				return;
			}
			// Up and Down without Ctrl reach here and are not consumed.
			return;
		}
		
		// Alt+Enter toggles maximized only where the toolkit supports it. Relayout happens either
		// way.
		if (e.isAltDown() && kkc == KeyEvent.VK_ENTER) {
			MainWindow.keyboardView.releaseAll();
			if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
				if (window.getExtendedState() == JFrame.NORMAL)
					window.setExtendedState(JFrame.MAXIMIZED_BOTH);
				else
					window.setExtendedState(JFrame.NORMAL);
				window.saveWindowState();
			}
			window.relayout(false);
			e.consume(); return;
		// AKCE KLAVES V TEXTFIELD
		} else if (kkc == KeyEvent.VK_BACK_SPACE && window.lessonRunning) {
			window.textArea.setText(window.lesson.getText());
			if (window.lesson.isCorrect()) {
				MainWindow.access$4500(window, window.correctStyle);
				window.textArea.setBackground(Color.WHITE);
				MainWindow.access$4600(window, false);
			} else {
				MainWindow.access$4500(window, window.errorStyle);
			}
			window.updateStatus();
			// Percent done, for example position 30 of length 120 gives 25. The length must not be
			// zero here.
			window.progressBar.setValue(window.lesson.getPosition() * 100 / window.lesson.getLength());
			
			if (MainWindow.settings.getBoolean("keybVisible") && MainWindow.settings.getBoolean("keybHelp")) { 
				if (window.currentChar == '\n') { // pokud je znak na místě kurzorem end of line
					MainWindow.keyboardView.highlightEnter();
				} else {
					MainWindow.keyboardView.highlightChar(window.currentChar);
				}
			}
			MainWindow.keyboardView.pressKey(kl, kkc);
			MainWindow.keyboardView.refreshModifiers();
			MainWindow.keyboardView.refreshKeys();
			return;
		} else if (window.lessonRunning && window.lesson.getTypedLength() == window.lesson.getLength() && window.blockAtEnd && kkc != KeyEvent.VK_BACK_SPACE) {
			e.consume();
			MainWindow.keyboardView.pressLockedKey(kl, kkc);
			return;
		} else {
			MainWindow.access$5000(window, e);
			e.consume();
			return;
		}
	}
	
	@Override
	public final void keyReleased(KeyEvent e) {
		int kl = e.getKeyLocation();
		int kkc = e.getKeyCode();
		
		if (kkc == KeyEvent.VK_SHIFT) {
			if (kl == KeyEvent.KEY_LOCATION_LEFT)
				window.leftShiftDown = false;
			else if (kl == KeyEvent.KEY_LOCATION_RIGHT)
				window.rightShiftDown = false;
			// When the event says Shift is no longer held, both flags clear, so a missed release
			// cannot leave one set.
			if (!e.isShiftDown())
				window.leftShiftDown = window.rightShiftDown = false;
			MainWindow.keyboardView.refreshModifiers();
			
			// The input method is reselected after every Shift, Ctrl and Alt release.
			window.getInputContext().selectInputMethod(window.inputLocale);
			e.consume();
		} else if (kkc == KeyEvent.VK_CONTROL) {
			window.getInputContext().selectInputMethod(window.inputLocale);
		} else if (kkc == KeyEvent.VK_ALT) {
			if (kl == KeyEvent.KEY_LOCATION_LEFT)
				window.leftAltDown = false;
			else
				window.rightAltDown = false;
			window.getInputContext().selectInputMethod(window.inputLocale);
			e.consume();
		}
		
		// Every release, modifiers included, reaches the keyboard view.
		MainWindow.keyboardView.releaseKey(kl, kkc);
		
		window.updateModifiers();
		window.refreshKeyboardHelp();
		
		if (window.lessonRunning && window.lesson.getTypedLength() == window.lesson.getLength() && window.blockAtEnd) {
			e.consume(); return;
		}
	}
}
