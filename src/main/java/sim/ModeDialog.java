/*
 * Edits the typing options of four modes for the current keyboard layout in a modal dialog. The
 * constructor builds the controls, fills them through loadControls and shows the dialog, so the
 * constructor returns only after the dialog is disposed. From then on actionPerformed is the
 * single listener for every control. A mode button stores the new mode and reloads the controls,
 * OK sets the static result to 1, and the checkboxes and spinners run saveControls, which writes
 * all controls of the current mode back. The loading flag keeps the callbacks fired during
 * loadControls from saving half-filled controls.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;

import app.ui.FontCheckBox;
import app.ui.FontLabel;
import app.ui.GradientButton2;
import app.ui.OpaquePanel;
import app.ui.PathField;
import app.ui.Spinner;

/**
 * Modal mode dialog. Every control writes MainWindow.settings at once; the caller keeps a copy and
 * puts it back unless OK set result to 1. Creating an instance shows it and returns when it is
 * closed.
 */
public final class ModeDialog extends FramelessDialog implements ActionListener {
	/**
	 * Static, so the caller can read it after the dialog is disposed; each constructor clears it.
	 */
	public static int result = 0;

	private int width = 500;
	/**
	 * Mode being edited, 0 to 3; it is also the index into modeButtons and part of most setting
	 * keys.
	 */
	private int mode;
	/**
	 * Keyboard code read once at construction; it is the suffix of the per-layout keys.
	 */
	private String code;
	/**
	 * True while loadControls runs; actionPerformed returns at once while it is set.
	 */
	private boolean loading = false;

	private JRadioButton[] modeButtons = new JRadioButton[4];
	private Spinner levelSpinner;
	private FontLabel levelPreview;
	/**
	 * Kept so loadControls can swap the length spinner inside this row.
	 */
	private OpaquePanel lengthRow;
	/**
	 * Replaced on each loadControls call, because its limits depend on the mode.
	 */
	private Spinner lengthSpinner;
	private FontCheckBox backspaceBox;
	private FontCheckBox punctuationBox;
	private FontCheckBox statBox;
	private Spinner statSpinner;
	private FontCheckBox fileBox;
	private PathField pathField;
	private FontLabel pointerLabel;
	private GradientButton2 editButton;
	private GradientButton2 resetButton;
	private FontCheckBox useBRBox;
	private GradientButton2 okButton;
	private GradientButton2 cancelButton;

	/**
	 * Fills the mode keys of the layout just chosen where they are absent.
	 */
	public static void initModeDefaults() {
		MainWindow.settings.initModeDefaults();
	}

	public ModeDialog(final Frame owner) {
		super(owner, true, true, true, true, Color.white, Color.white, new Color(120, 120, 120));
		// Without this reset, a 1 left by an earlier dialog would count as OK for this one.
		ModeDialog.result = 0;
		this.code = MainWindow.getKeyboardCode();
		// Stored mode at opening; it picks the radio button that starts selected.
		this.mode = MainWindow.settings.getInteger("mode").intValue();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final OpaquePanel content = new OpaquePanel(false, null);
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(12, 15, 10, 15));
		content.add(this.row(new FontLabel(Theme.headlineFont, null, MainWindow.translate("mode_title"))));

		// The four modes in two columns, in the order of the mode numbers.
		final OpaquePanel modes = new OpaquePanel(false, new GridLayout(2, 2));
		final ButtonGroup group = new ButtonGroup();
		final String[] keys = { "mode_learn_1", "mode_learn_2", "mode_easy_1", "mode_easy_2" };
		for(int i = 0; i < 4; i++) {
			this.modeButtons[i] = new JRadioButton(MainWindow.translate(keys[i]), i == this.mode);
			this.modeButtons[i].setFont(Theme.font);
			this.modeButtons[i].setOpaque(false);
			this.modeButtons[i].setFocusable(false);
			this.modeButtons[i].addActionListener(this);
			group.add(this.modeButtons[i]);
			modes.add(this.modeButtons[i]);
		}
		modes.setAlignmentX(Component.LEFT_ALIGNMENT);
		content.add(modes);

		// The level row serves mode 0 only; a layout without levels leaves it off.
		final int levels = MainWindow.getKeyboardLength();
		// Math.max keeps the upper limit at 1 or more when the layout reports no levels.
		this.levelSpinner = new Spinner(1, 1, Math.max(levels, 1), 1, 40);
		this.levelPreview = new FontLabel(Theme.textFont);
		content.add(this.row(new FontLabel(Theme.font, null, MainWindow.translate("mode_level")), this.levelSpinner,
		        this.levelPreview));

		// loadControls removes this spinner and inserts one with the stored length and the limits
		// of the mode.
		this.lengthSpinner = new Spinner(100, 100, 1500, 100, 50);
		this.lengthRow = this.row(new FontLabel(Theme.font, null, MainWindow.translate("mode_length")), this.lengthSpinner,
		        new FontLabel(Theme.font, null, MainWindow.translate("CHARS")));
		content.add(this.lengthRow);

		this.backspaceBox = new FontCheckBox(Theme.font, false, true);
		this.backspaceBox.setText("Backspace");
		this.punctuationBox = new FontCheckBox(Theme.font, false, true);
		this.punctuationBox.setText(MainWindow.translate("PUNCTUATION"));
		content.add(this.row(this.backspaceBox, this.punctuationBox));

		this.statBox = new FontCheckBox(Theme.font, false, true);
		this.statBox.setText(MainWindow.translate("mode_stat"));
		this.statSpinner = new Spinner(1, 1, 100, 1, 40);
		content.add(this.row(this.statBox, this.statSpinner, new FontLabel(Theme.font, null, MainWindow.translate("mode_stat_texts"))));

		this.fileBox = new FontCheckBox(Theme.font, false, true);
		this.fileBox.setText(MainWindow.translate("mode_use_file"));
		content.add(this.row(this.fileBox));
		this.pathField = new PathField(new Dimension(this.width - 80, 23), "");
		this.pathField.setLabel(MainWindow.translate("mode_file"));
		content.add(this.row(this.pathField));

		// Mode 3 only: how far the text has been typed, and whether its line breaks stay.
		this.pointerLabel = new FontLabel(Theme.font);
		this.editButton = new GradientButton2(MainWindow.translate("mode_pointer_edit"));
		this.resetButton = new GradientButton2(MainWindow.translate("mode_pointer_reset"));
		this.useBRBox = new FontCheckBox(Theme.font, false, true);
		this.useBRBox.setText(MainWindow.translate("mode_useBR"));
		content.add(this.row(this.pointerLabel));
		content.add(this.row(this.editButton, this.resetButton, this.useBRBox));

		this.okButton = new GradientButton2(MainWindow.translate("OK"));
		this.cancelButton = new GradientButton2(MainWindow.translate("CANCEL"));
		this.okButton.setPreferredSize(new Dimension(90, 26));
		this.cancelButton.setPreferredSize(new Dimension(90, 26));
		final OpaquePanel buttons = new OpaquePanel(false, new FlowLayout(FlowLayout.RIGHT, 7, 7));
		buttons.add(this.okButton);
		buttons.add(this.cancelButton);
		buttons.setAlignmentX(Component.LEFT_ALIGNMENT);
		content.add(buttons);

		// The listeners are attached before loadControls, so only the loading flag stops the load
		// from triggering saves.
		this.levelSpinner.setChangeListener(this);
		this.lengthSpinner.setChangeListener(this);
		this.statSpinner.setChangeListener(this);
		this.backspaceBox.addActionListener(this);
		this.punctuationBox.addActionListener(this);
		this.statBox.addActionListener(this);
		this.fileBox.addActionListener(this);
		this.pathField.addActionListener(this);
		this.editButton.addActionListener(this);
		this.resetButton.addActionListener(this);
		this.useBRBox.addActionListener(this);
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		this.loadControls();

		final OpaquePanel outer = new OpaquePanel(false, new BorderLayout());
		outer.add(content, BorderLayout.NORTH);
		addDraggableComponent(outer);

		// The height follows the content's preferred size plus 10 px; the width stays at 500 px.
		final int height = content.getPreferredSize().height + 10;
		setSize(this.width, height);
		setPreferredSize(new Dimension(this.width, height));

		// Centered on the owner horizontally, a quarter of the way down, as the about box.
		final int posX = owner.getLocationOnScreen().x + owner.getWidth() / 2 - this.width / 2;
		final int posY = owner.getLocationOnScreen().y + owner.getHeight() / 4;
		setLocation(Theme.clampX(posX, this.width), Theme.clampY(posY, height));

		// The constructor blocks here until OK, Cancel or a close disposes the dialog.
		setVisible(true);
	}

	/**
	 * Puts the items in a left-aligned flow row with 5 px gaps; LEFT_ALIGNMENT keeps BoxLayout
	 * from centring the narrower rows.
	 */
	private OpaquePanel row(final Component... items) {
		final OpaquePanel row = new OpaquePanel(false, new FlowLayout(FlowLayout.LEFT, 5, 2));
		for(int i = 0; i < items.length; i++) {
			row.add(items[i]);
		}
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		return row;
	}

	/**
	 * Key of the file setting of the current mode.
	 */
	private String pathKey() {
		// Mode 0 has a file key of its own. For code "xx", mode 0 gives mode.0.path.vcbl.xx and
		// mode 2 gives mode.2.path.xx.
		return this.mode == 0 ? "mode.0.path.vcbl." + this.code : "mode." + this.mode + ".path." + this.code;
	}

	/**
	 * Mode 0 always reads its file; mode 1 keeps the choice in "IS.path", modes 2 and 3 in
	 * "source".
	 */
	private boolean usesFile() {
		if(this.mode == 0) {
			return true;
		} else if(this.mode == 1) {
			return MainWindow.settings.getBoolean("mode.1.IS.path." + this.code);
		}
		// Any other value, an unset key included, counts as no file.
		return "path".equals(MainWindow.settings.getString("mode." + this.mode + ".source." + this.code));
	}

	/**
	 * Puts the settings of the current mode into the controls. The spinners call back on every
	 * setValue, so the calls are ignored meanwhile.
	 */
	private void loadControls() {
		this.loading = true;
		final Options s = MainWindow.settings;

		// The length limits are those of Ctrl+Up/Down: 100 to 1500, in mode 0 to 200.
		this.lengthRow.remove(this.lengthSpinner);
		this.lengthSpinner = new Spinner(s.getStrLength(this.mode), 100, this.mode == 0 ? 200 : 1500, 100, 50);
		this.lengthSpinner.setChangeListener(this);
		this.lengthRow.add(this.lengthSpinner, 1);
		// Lays the row out again after the child swap.
		this.lengthRow.validate();

		// A keyboard length above 0 means the layout has levels.
		final boolean levels = MainWindow.getKeyboardLength() > 0;
		// The level is loaded in every mode, but it can be edited only in mode 0 of a layout with
		// levels.
		this.levelSpinner.setValue(s.getInteger("mode.0.level." + this.code).intValue());
		this.levelSpinner.setEnabled(this.mode == 0 && levels);
		this.levelPreview.setText(levels ? MainWindow.getTextPart(this.levelSpinner.getValue()) : "");

		this.backspaceBox.setSelected(s.isBackspace(this.mode));
		this.punctuationBox.setSelected(s.isPunctuation(this.mode));
		// Options sets punctuation off for mode 0 and on for mode 3 at every start.
		this.punctuationBox.setEnabled(this.mode == 1 || this.mode == 2);
		this.statBox.setSelected(s.isShowStat(this.mode));
		this.statSpinner.setValue(s.getShowStatAfter(this.mode));
		// The stat spinner follows the checkbox and is enabled only while stats are shown.
		this.statSpinner.setEnabled(this.statBox.isSelected());

		this.fileBox.setSelected(this.usesFile());
		// Mode 0 always reads its file (see usesFile), so its box stays checked and disabled.
		this.fileBox.setEnabled(this.mode != 0);
		this.pathField.setPath(s.getString(this.pathKey()));
		this.pathField.setEnabled(this.fileBox.isSelected());

		this.pointerLabel.setText(MainWindow.translate("mode_pointer") + " " + MainWindow.getPointerStats());
		this.pointerLabel.setEnabled(this.mode == 3);
		this.editButton.setEnabled(this.mode == 3);
		this.resetButton.setEnabled(this.mode == 3);
		// Boolean.TRUE.equals treats an unset key as false.
		this.useBRBox.setSelected(Boolean.TRUE.equals(s.getBoolean("mode.3.useBR." + this.code)));
		this.useBRBox.setEnabled(this.mode == 3);
		this.loading = false;
	}

	/**
	 * Writes the controls into the settings of the current mode.
	 */
	private void saveControls() {
		final Options s = MainWindow.settings;

		// Every save writes all controls of the mode, whichever one changed.
		s.setStrLength(this.mode, this.lengthSpinner.getValue());
		s.setBackspace(this.mode, this.backspaceBox.isSelected());
		s.setPunctuation(this.mode, this.punctuationBox.isSelected());
		s.setShowStat(this.mode, this.statBox.isSelected());
		s.setShowStatAfter(this.mode, this.statSpinner.getValue());
		// Enabling is refreshed here because checkbox clicks reach saveControls, not loadControls.
		this.statSpinner.setEnabled(this.statBox.isSelected());

		// The level is stored only when the spinner is enabled.
		if(this.mode == 0 && MainWindow.getKeyboardLength() > 0) {
			s.setInt("mode.0.level." + this.code, this.levelSpinner.getValue());
			this.levelPreview.setText(MainWindow.getTextPart(this.levelSpinner.getValue()));
		}

		// Written only when the checkbox differs from the stored choice, so mode 3 resets its
		// pointer on a real switch and not on every save.
		if(this.mode != 0 && this.fileBox.isSelected() != this.usesFile()) {
			if(this.mode == 1) {
				s.setBoolean("mode.1.IS.path." + this.code, this.fileBox.isSelected());
			} else {
				// Modes 2 and 3 store the choice as "path" or "default".
				s.setString("mode." + this.mode + ".source." + this.code, this.fileBox.isSelected() ? "path" : "default");
			}
			// The pointer counts in one text, so another text starts it again.
			if(this.mode == 3) {
				this.resetPointer();
			}
		}
		this.pathField.setEnabled(this.fileBox.isSelected());

		// useBR is written only in mode 3, the only mode that enables its box.
		if(this.mode == 3) {
			s.setBoolean("mode.3.useBR." + this.code, this.useBRBox.isSelected());
		}
	}

	private void resetPointer() {
		MainWindow.resetPointer();
		// Refreshes the label so it shows the pointer after the reset.
		this.pointerLabel.setText(MainWindow.translate("mode_pointer") + " " + MainWindow.getPointerStats());
	}

	private void chooseFile() {
		final JFileChooser chooser = new JFileChooser();
		// The chooser starts at the stored path of the current mode.
		chooser.setSelectedFile(new File(MainWindow.settings.getString(this.pathKey())));
		// Only an existing file is taken, stored as an absolute path.
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile().exists()) {
			MainWindow.settings.setString(this.pathKey(), chooser.getSelectedFile().getAbsolutePath());
			// The field shows the value read back from the settings.
			this.pathField.setPath(MainWindow.settings.getString(this.pathKey()));
			// As in saveControls, mode 3 restarts its pointer for the new text.
			if(this.mode == 3) {
				this.resetPointer();
			}
		}
	}

	/**
	 * One listener for all controls. The spinners call it with a null event.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Drops the spinner and checkbox callbacks that loadControls itself causes.
		if(this.loading) {
			return;
		}
		// A null event from a spinner leaves source null; that matches none of the buttons below,
		// so it falls through to saveControls.
		final Object source = e == null ? null : e.getSource();

		for(int i = 0; i < 4; i++) {
			// A mode switch stores the mode and reloads without saving, because each earlier
			// change was already saved when it was made.
			if(source == this.modeButtons[i]) {
				this.mode = i;
				MainWindow.settings.setInt("mode", i);
				this.loadControls();
				return;
			}
		}

		if(source == this.okButton) {
			ModeDialog.result = 1;
			// OK only marks the result, since the settings were written as the controls changed.
			dispose();
		} else if(source == this.cancelButton) {
			// Cancel leaves result at 0, so the caller restores its copy of the settings.
			dispose();
		} else if(source == this.editButton) {
			// editPointer gets this dialog as its parent, and the label is refreshed afterwards.
			MainWindow.editPointer(this);
			this.pointerLabel.setText(MainWindow.translate("mode_pointer") + " " + MainWindow.getPointerStats());
		} else if(source == this.resetButton) {
			this.resetPointer();
		} else if(source instanceof Component && ((Component) source).getParent() == this.pathField) {
			this.chooseFile();
		} else {
			// Checkbox changes and the spinners' null events land here and save all controls of
			// the mode.
			this.saveControls();
		}
	}
}
