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
		this.window.keyPending = false;
		this.window.mousePending = false;
		this.window.dragPending = false;
		this.window.resizePending = false;
		this.window.getInputContext().selectInputMethod(this.window.inputLocale);
	}

	@Override
	public final void windowLostFocus(final WindowEvent e) {
		this.window.getInputContext().selectInputMethod(this.window.inputLocale);
	}
}
