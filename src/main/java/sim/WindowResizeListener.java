package sim;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * After each resize of an initialized window, lays out and resizes components, then, unless
 * maximized, stores in addSizeVal the window size minus the text areas and keyboard.
 */
final class WindowResizeListener extends ComponentAdapter {
	private MainWindow window;
	
	WindowResizeListener(MainWindow win) { this.window = win; }
	
	public final void componentResized(ComponentEvent e) {
		if(!this.window.initialized)
			return;
		
		this.window.layoutComponents();
		
		this.window.resizeWidths();
		
		if(!MainWindow.checkMaximized(this.window, this.window)) {

			// Width defaults to 24 and is replaced only when targetScroll exists; height starts at
			// the full window height.
			Dimension addSizeVal = new Dimension(24, this.window.getSize().height);
			
			if(this.window.targetScroll != null)
				addSizeVal.width = this.window.getSize().width - this.window.targetScroll.getPreferredSize().width;

			int vgap = this.window.getTargetHeight();
			
			// With the second text area shown and vgap 100, this subtracts 207; otherwise it
			// subtracts 100.
			addSizeVal.height -= MainWindow.settings.getBoolean("dsplSecondTextArea") ? (vgap << 1) + 7 : vgap;
			
			// A fixed 240 is subtracted when keyboardView is null.
			if(MainWindow.settings.getBoolean("keybVisible") || !MainWindow.settings.getBoolean("miniWindow"))
				addSizeVal.height -= MainWindow.keyboardView == null ? 240 : MainWindow.keyboardView.getPreferredSize().height;
			
			MainWindow.settings.setDimension("addSizeVal", addSizeVal);
		}
		
	}
	
}
