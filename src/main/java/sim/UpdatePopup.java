package sim;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;

import app.ui.CloseButton;
import app.ui.FontLabel;
import app.ui.OpaquePanel;

/**
 * Builds the update popup once the update check finishes: a close button on top and a
 * clickable label in the centre.
 */
final class UpdatePopup extends UpdateChecker {
	MainWindow mainWindow;

	UpdatePopup(MainWindow mw) {
		this.mainWindow = mw;
	}

	/**
	 * Runs on the checker's thread: the popup is built on the event thread.
	 */
	@Override
	public final void onUpdateChecked() {
		EventQueue.invokeLater(new PopupShowTask(this));
	}

	final void showPopup() {
		CloseButton closeButton = new CloseButton();

		closeButton.setActive(false);
		closeButton.addActionListener(new PopupHideListener(this));

		FontLabel loadLabel = new FontLabel(Theme.defaultFont, Color.BLACK, null, Integer.valueOf(0), null,
		        Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A fully transparent 1px bottom border reserves the space the hover underline uses, so
		// the label keeps its size.
		loadLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
		loadLabel.addMouseListener(new PopupLabelMouseListener(this, loadLabel));
		loadLabel.setText(MainWindow.translate("ld_1"));

		OpaquePanel closeButtonPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 1, 1));
		closeButtonPanel.add(closeButton);

		OpaquePanel loadLabelPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.CENTER, 0, 0));
		loadLabelPanel.add(loadLabel);

		this.mainWindow.popupDialog.addDraggableComponent(closeButtonPanel, "First");
		this.mainWindow.popupDialog.addDraggableComponent(loadLabelPanel, "Center");

		// Each child gets the drag listener too. A component with its own mouse listener receives
		// the events instead of its parent, so dragging must work from any part.
		this.mainWindow.popupDialog.makeDraggable(loadLabel);
		this.mainWindow.popupDialog.makeDraggable(closeButton);
		this.mainWindow.popupDialog.makeDraggable(closeButtonPanel);
		this.mainWindow.popupDialog.makeDraggable(loadLabelPanel);

		// The popup is not modal, so it blocks neither the main window nor this thread; it sits at
		// the main window's bottom right corner.
		this.mainWindow.popupDialog.pack();
		this.mainWindow.popupDialog.setLocation(this.mainWindow.getX() + this.mainWindow.getWidth() - this.mainWindow.popupDialog.getWidth() - 10,
		        this.mainWindow.getY() + this.mainWindow.getHeight() - this.mainWindow.popupDialog.getHeight() - 10);
		this.mainWindow.popupDialog.setVisible(true);

		this.mainWindow.refreshUi();

		// Relaid out after it is shown and the main window is refreshed.
		this.mainWindow.popupDialog.pack();
	}
}
