/*
 * Applies translated text again across the main window: the title, the statistic captions, the
 * about link, the mode info and the progress text. It also sets the last entry of the layout list,
 * the shortcut bar, the speed tooltip and the tray label. Then it refreshes the interface.
 */
package sim;

import java.awt.SystemTray;

import app.ui.IconTextCellRenderer;

final class UiTextUpdater implements Runnable {
	private MainWindow mainWindow;

	UiTextUpdater(MainWindow mw) {
		this.mainWindow = mw;
	}

	public final void run() {
		this.mainWindow.setTitle("mySimula 2012.09.19" + MainWindow.getSuffix() + " – " +
		        MainWindow.translate("TITLE"));

		this.mainWindow.meanLabel.setText(String.valueOf(MainWindow.translate("SPEED")) + " : ");

		this.mainWindow.deviationLabel.setText(String.valueOf(MainWindow.translate("ARRHYTHMIA")) + " : ");

		this.mainWindow.errorsTitleLabel.setText(String.valueOf(MainWindow.translate("ERRORS")) + " : ");

		this.mainWindow.speedGraph.refreshGraph();

		this.mainWindow.topRightLabel.setText(String.valueOf(MainWindow.translate("ABOUT")) + "...");

		MainWindow.updateModeInfo(this.mainWindow);

		this.mainWindow.progressBar.updateText(null);

		// The renderer's label array is read, changed at its last index and set back.
		IconTextCellRenderer render = (IconTextCellRenderer)this.mainWindow.layoutBox.getRenderer();
		String[] text = render.getLabels();
		// The "<html>" prefix makes the renderer show this entry as blue HTML text.
		text[text.length - 1] = "<html><span style='color:#2B91F7'>" + MainWindow.translate("LOAD_MORE_LAYOUTS");
		render.setLabels(text);

		// HTML label. The &nbsp; runs keep the shortcut hints spaced apart.
		this.mainWindow.bottomLabel.setText(new StringBuffer("<html>")
				.append("<b>Esc</b>:").append(MainWindow.translate("QUIT"))
				.append(" &nbsp;&nbsp; <b>F1/F11</b>:").append(MainWindow.translate("HELP"))
				.append(" &nbsp;&nbsp; <b>F2/F3</b>:").append(MainWindow.translate("OPTIONS"))
				.append(" &nbsp;&nbsp; <b>F4</b>:").append(MainWindow.translate("STATISTICS"))
				.append(" &nbsp;&nbsp; <b>F7</b>:").append(MainWindow.translate("NEW_STRING"))
				.append(" &nbsp;&nbsp; <b>F9</b>:").append(MainWindow.translate("PROMPT"))
				.append(" &nbsp;&nbsp; <b>F10</b>:").append(MainWindow.translate("KEYBOARD"))
				.toString());

		TooltipManager.setTooltip(this.mainWindow.speedLabel, MainWindow.translate("popup_1"), Integer.valueOf(0), true,
		        140);

		// The tray label changes only where a system tray exists and the tray item has been
		// created.
		if(SystemTray.isSupported()) {
			if(this.mainWindow.trayItem != null) {
				this.mainWindow.trayItem.setLabel(MainWindow.translate("tray_1"));
			}
		}

		this.mainWindow.refreshUi();
	}
}
