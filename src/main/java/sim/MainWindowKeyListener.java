/*
 * Drives the main window from the keyboard during typing. keyPressed checks its cases in a fixed
 * order: Escape, Delete, keys that produce no character (shortcuts and modifier flags), Alt+Enter,
 * Backspace undo, the blocked state after a finished text with errors, and finally ordinary
 * characters for processKey. keyReleased clears the modifier flags and reselects the input method
 * for the window locale. It then releases the on-screen key and refreshes the hints.
 */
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
 * to processKey.
 */
final class MainWindowKeyListener extends KeyAdapter {
	private MainWindow window;
	
	MainWindowKeyListener(MainWindow window) { this.window = window; }
	
	@Override
	public final void keyPressed(KeyEvent e) {
		int kl = e.getKeyLocation();
		char kc = e.getKeyChar();
		int kkc = e.getKeyCode();
		
		// Escape is handled first and is not consumed. With the zagged setting on, it hides the
		// window if a system tray exists and shows a message otherwise; with the setting off, the
		// application exits.
		if (kkc == KeyEvent.VK_ESCAPE) {
			if (MainWindow.settings.getBoolean("zagged")) {
				if (SystemTray.isSupported())
					window.setVisible(false);
				else
					MessageDialogs.showMessage(MainWindow.instance, MainWindow.translate("tray_3"), Integer.valueOf(0));
			} else {
				MainWindow.exitApplication(window);
			}
			return;
		} else if (kkc == KeyEvent.VK_DELETE) {
			// Delete is consumed without reaching the on-screen keyboard.
			e.consume();
			return;
		}
		
		// CHAR_UNDEFINED is 0xFFFF, the largest char value, so only keys that produce no character
		// enter here. Each one is shown pressed on the on-screen keyboard before its shortcut
		// runs.
		if (kc >= KeyEvent.CHAR_UNDEFINED) {
			MainWindow.keyboardView.pressKey(kl, kkc);
		
			// AKCE FUNCTION KLAVES
			if (kkc == KeyEvent.VK_SHIFT) {
				// A Shift with unknown or standard location leaves the flag alone.
				if (kl == KeyEvent.KEY_LOCATION_LEFT)
					window.shiftHeld = true;
				else if (kl == KeyEvent.KEY_LOCATION_RIGHT)
					window.shiftHeld = true;
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_ALT) {
				// Left Alt sets altHeld; a right, standard or unknown location counts as AltGr.
				if (kl == KeyEvent.KEY_LOCATION_LEFT)
					window.altHeld = true;
				else
					window.altGrHeld = true;
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_CAPS_LOCK) {
				return;
			} else if (kkc == KeyEvent.VK_F1) {
				window.showHelp("index.html");
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F2) {
				window.playTypeSound();
				// Ctrl+F2 flips and applies the second text area setting; plain F2 opens the
				// options dialog.
				if (e.isControlDown()) {
					MainWindow.settings.setBoolean("dsplSecondTextArea", !MainWindow.settings.getBoolean("dsplSecondTextArea"));
					window.toggleSecondArea();
				} else {
					new OptionsFrame(MainWindow.instance);
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F3) {
				window.playTypeSound();
				window.modeInfo.doClick();
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F4) {
				// Alt+F4 releases all on-screen keys before exiting; plain F4 opens the
				// statistics.
				if (e.isAltDown()) {
					MainWindow.keyboardView.releaseKeys();
					MainWindow.exitApplication(window);
				} else {
					window.playTypeSound();
					window.openStats();
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F5) {
				MainWindow.recenterWindow(window, e);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F6) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F7) {
				MainWindow.enableBreaks(window, true);
				window.startTimers();
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F8) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F9) {
				window.toggleHelp(null);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F10) {
				if (e.isControlDown()) {
					MainWindow.settings.setBoolean("keybEarlySpace", !MainWindow.settings.getBoolean("keybEarlySpace"));
					window.updateEarlySpace();
					window.playTypeSound();
				} else {
					window.toggleKeyboard(null);
				}
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F11) {
				MainWindow.openAbout(window);
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_F12) {
				e.consume(); return;
			} else if (kkc == KeyEvent.VK_DOWN) {
				if (e.isControlDown()) {
					// Ctrl+Down raises the mode value by 1 unless textLength is already 1500, or
					// 200 in mode 0. At that limit the key returns unconsumed.
					if (window.textLength == 1500 || (MainWindow.settings.getInteger("mode") == 0 && window.textLength == 200))
						return;
					window.updateModeValue(1, null);
					e.consume(); return;
				}
			} else if (kkc == KeyEvent.VK_UP) {
				if (e.isControlDown()) {
					// Ctrl+Up lowers it by 1 unless textLength is already 100.
					if (window.textLength == 100) return;
					window.updateModeValue(-1, null);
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
				// Other keys without a character, such as Control, pass on unconsumed, as do Up
				// and Down without Ctrl.
				return;
			}
			return;
		}
		
		// Alt+Enter: any state but NORMAL, including maximized in one direction, goes back to
		// NORMAL. The layout update runs even where maximizing is unsupported.
		if (e.isAltDown() && kkc == KeyEvent.VK_ENTER) {
			MainWindow.keyboardView.releaseKeys();
			if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
				if (window.getExtendedState() == JFrame.NORMAL)
					window.setExtendedState(JFrame.MAXIMIZED_BOTH);
				else
					window.setExtendedState(JFrame.NORMAL);
				window.saveWindowState();
			}
			window.updateLayout(false);
			e.consume(); return;
		// AKCE KLAVES V TEXTFIELD
		} else if (kkc == KeyEvent.VK_BACK_SPACE && window.backspaceEnabled && window.typing.getOriginalLength() > 0) {
			// undo returns the text to show. isSaved chooses between the OK and error highlights,
			// and only the OK case clears the error state.
			window.typedArea.setText(window.typing.undo());
			if (window.typing.isSaved()) {
				MainWindow.applyHighlights(window, window.okPainter);
				window.typedArea.setBackground(Color.WHITE);
				MainWindow.clearError(window, false);
			} else {
				MainWindow.applyHighlights(window, window.errorPainter);
			}
			window.hasCurrentChar();
			// Integer percent: 45 of 300 original characters gives 15.
			window.progressBar.setValue(window.typing.getOrigPos() * 100 / window.typing.getOriginalLength());
			
			// With the keyboard hint on, the next expected key is marked, with the newline key
			// standing for an end of line.
			if (MainWindow.settings.getBoolean("keybVisible") && MainWindow.settings.getBoolean("keybHelp")) { 
				if (window.nextChar == '\n') { // pokud je znak na místě kurzorem end of line
					MainWindow.keyboardView.showNewline();
				} else {
					MainWindow.keyboardView.showNext(window.nextChar);
				}
			}
			MainWindow.keyboardView.pressKey(kl, kkc);
			MainWindow.keyboardView.refreshModifiers();
			MainWindow.keyboardView.refreshKeys();
			return;
		} else if (window.backspaceEnabled && window.typing.getTypedLength() == window.typing.getOriginalLength() && window.inError && kkc != KeyEvent.VK_BACK_SPACE) {
			e.consume();
			MainWindow.keyboardView.pressLockedKey(kl, kkc);
			return;
		} else {
			MainWindow.processKey(window, e);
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
				window.shiftHeld = false;
			else if (kl == KeyEvent.KEY_LOCATION_RIGHT)
				window.shiftHeld = false;
			// When the event says Shift is no longer held, the flag clears, so a missed release
			// cannot leave it set.
			if (!e.isShiftDown())
				window.shiftHeld = false;
			MainWindow.keyboardView.refreshModifiers();
			
			// Releasing Shift, Control or Alt selects the input method for window.locale again.
			window.getInputContext().selectInputMethod(window.locale);
			e.consume();
		} else if (kkc == KeyEvent.VK_CONTROL) {
			window.getInputContext().selectInputMethod(window.locale);
		} else if (kkc == KeyEvent.VK_ALT) {
			if (kl == KeyEvent.KEY_LOCATION_LEFT)
				window.altHeld = false;
			else
				window.altGrHeld = false;
			window.getInputContext().selectInputMethod(window.locale);
			e.consume();
		}
		
		// Every release, modifiers included, goes to the on-screen keyboard.
		MainWindow.keyboardView.releaseKey(kl, kkc);
		
		window.updateKeyboardHint();
		window.updateEarlySpace();
		
		if (window.backspaceEnabled && window.typing.getTypedLength() == window.typing.getOriginalLength() && window.inError) {
			e.consume(); return;
		}
	}
}
