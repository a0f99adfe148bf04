/*
 * On gaining focus it clears the modifier flags, so keys held while another window had focus do
 * not stay set. On both gaining and losing focus it selects the input method for window.locale.
 */
package sim;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class MainWindowFocusListener implements WindowFocusListener {
	private MainWindow window;

	MainWindowFocusListener(final MainWindow win) {
		this.window = win;
	}

	@Override
	public final void windowGainedFocus(final WindowEvent e) {
		this.window.shiftHeld = false;
		this.window.ctrlHeld = false;
		this.window.altHeld = false;
		this.window.altGrHeld = false;
		this.window.getInputContext().selectInputMethod(this.window.locale);
	}

	@Override
	public final void windowLostFocus(final WindowEvent e) {
		this.window.getInputContext().selectInputMethod(this.window.locale);
	}
}
