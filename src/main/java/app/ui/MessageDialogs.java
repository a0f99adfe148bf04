/*
 * Builds and shows dialogs for a radio choice, text or option input, a yes/no question and a plain
 * message, and returns the user's answer. Each show method assembles a content panel and a button
 * panel, and sets the dialog's Alt+F4, Escape and right-click close switches to false. It then
 * attaches listener objects, centres the dialog and calls setVisible(true). The listeners write
 * the answer into the static result or resultCode field and dispose the dialog, and the method
 * returns that field after setVisible returns. Since these fields are static, each call relies on
 * no other dialog writing them before it returns.
 */
package app.ui;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import sim.MainWindow;
import sim.ResourceLoader;
import sim.Theme;

public final class MessageDialogs {
    /**
     * Loaded once in the static block; when it is null, error messages are shown without a sound.
     */
    static AudioClip errorSound = null;
    /**
     * Message types; each value selects both the icon and the colour used for the dialog.
     */
    private static final int INFO = 0;
    private static final int ERROR = 1;
    private static final int QUESTION = 2;
    private static final int SUCCESS = 3;
    private static final int WARNING = 4;

    static {
        errorSound = ResourceLoader.loadAudio("error.wav");
    }

    public static Window rootWindow() { return JOptionPane.getRootFrame(); }

    /**
     * Text answer of the last input or radio dialog, set by the listeners; null means cancelled or
     * not answered.
     */
    static String result;
    /**
     * Created by showInputDialog and read back by InputConfirmListener when Yes is clicked.
     */
    static JComponent inputComponent;

    /**
     * Returns "true" when the first option is selected at OK, "false" for the second, and null
     * when Escape is pressed on the OK button.
     */
    public static String showRadioChoice(Component parent, String msg, String option1, String option2, int type, int focusIndex, ImageIcon icon, Integer fontSize) {
        final Color color = getTypeColor(QUESTION);
        final ImageIcon typeIcon = loadIcon(QUESTION);
        // Cleared before showing, so an answer left over from an earlier dialog cannot be
        // returned.
        result = null;

        final OpaquePanel panel = new OpaquePanel(Boolean.valueOf(false), new GridLayout(2, 1));
        panel.setPreferredSize(new Dimension(200, 44));
        final JRadioButton radio1 = new JRadioButton(option1);
        final JRadioButton radio2 = new JRadioButton(option2);
        final ButtonGroup group = new ButtonGroup();
        group.add(radio1);
        group.add(radio2);
        radio1.setOpaque(false);
        radio2.setOpaque(false);
        radio1.setFocusable(false);
        radio2.setFocusable(false);
        // The first option starts selected and both share a button group, so exactly one of them
        // is selected when OK is clicked.
        radio1.setSelected(true);
        panel.add(radio1);
        panel.add(radio2);

        final GradientButton2 okBtn = createButton(MainWindow.translate("OK"));
        okBtn.setFocusable(true);
        final OpaquePanel buttonPanel = new OpaquePanel(Boolean.valueOf(false), new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okBtn);

        final MessageDialog dialog = new MessageDialog(null, true, true, Color.WHITE, color, color, typeIcon, panel, buttonPanel);
        // All three switches are set false here; Escape is instead caught by the key listener
        // added to the OK button below.
        dialog.setAltF4CloseEnabled(false);
        dialog.setEscapeCloseEnabled(false);
        dialog.setRightClickCloseEnabled(false);
        dialog.makeDraggable(radio1);
        dialog.makeDraggable(radio2);
        dialog.makeDraggable(okBtn);
        okBtn.addActionListener(new RadioConfirmListener(radio1, dialog));
        okBtn.addKeyListener(new EscapeCancelKeyListener(dialog));
        dialog.setMessage(msg, null);
        // Passing null centres the dialog on the whole screen.
        centerOn(null, dialog);
        dialog.setVisible(true);
        return result;
    }

    public static String showInputDialog(Component parent, String msg, int type, ImageIcon icon, Integer fontSize, String[] options, String defaultValue, Color bgColor) {
        // A given background colour or icon overrides the info type's defaults.
        final Color color = bgColor != null ? bgColor : getTypeColor(INFO);
        final ImageIcon typeIcon = icon != null ? icon : loadIcon(INFO);

        final OpaquePanel inputPanel = new OpaquePanel(Boolean.valueOf(false), new BorderLayout());
        inputPanel.setPreferredSize(new Dimension(200, 21));

        // no options: free text; many options: scrolling list; otherwise a combo box
        if (options == null) {
            inputComponent = new StyledTextField(defaultValue);
            inputPanel.add(inputComponent);
        } else if (options.length >= 21) {
            inputPanel.setPreferredSize(null);
            final JList<String> list = new JList<String>(options);
            inputComponent = list;
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Selects the default and scrolls it into view when it is one of the options.
            if (defaultValue != null) list.setSelectedValue(defaultValue, true);
            final JScrollPane scroll = new JScrollPane(list);
            scroll.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
            inputPanel.add(scroll);
        } else {
            final JComboBox<String> combo = new JComboBox<String>(options);
            inputComponent = combo;
            if (defaultValue != null) combo.setSelectedItem(defaultValue);
            // The row count is raised to 12 only above 12 options: 15 options show 12 rows and
            // scroll.
            if (options.length > 12) combo.setMaximumRowCount(12);
            inputPanel.add(inputComponent);
        }

        final GradientButton2 yesBtn = createButton(MainWindow.translate("YES"));
        final GradientButton2 cancelBtn = createButton(MainWindow.translate("CANCEL"));
        final OpaquePanel buttonPanel = new OpaquePanel(Boolean.valueOf(false), new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(yesBtn);
        buttonPanel.add(cancelBtn);

        final MessageDialog dialog = new MessageDialog(null, true, true, Color.WHITE, color, color, typeIcon, inputPanel, buttonPanel);
        dialog.setAltF4CloseEnabled(false);
        dialog.setEscapeCloseEnabled(false);
        dialog.setRightClickCloseEnabled(false);
        dialog.makeDraggable(yesBtn);
        dialog.makeDraggable(cancelBtn);
        inputComponent.setFocusable(true);
        yesBtn.setFocusable(true);
        cancelBtn.setFocusable(true);

        // Reset just before the listeners are attached, so Cancel leaves null as the answer.
        result = null;
        yesBtn.addActionListener(new InputConfirmListener(options, dialog));
        cancelBtn.addActionListener(new CancelListener(dialog));
        // Enter in the text field, list or combo box clicks Yes.
        inputComponent.addKeyListener(new EnterKeyListener(yesBtn));
        // Selects the default text, so typing replaces it.
        if (options == null) ((JTextField) inputComponent).selectAll();
        dialog.setMessage(msg, null);
        centerOn(null, dialog);
        dialog.setVisible(true);
        return result;
    }

    /**
     * Answer code of the last yes/no dialog; YesListener sets 0.
     */
    static int resultCode;

    public static int showYesNo(Component parent, String msg, int type, ImageIcon icon, Integer fontSize) {
        final Color color = getTypeColor(type);
        final ImageIcon typeIcon = loadIcon(type);
        final GradientButton2 yesBtn = createButton(MainWindow.translate("YES"));
        final GradientButton2 noBtn = createButton(MainWindow.translate("NO"));
        final OpaquePanel buttonPanel = new OpaquePanel(Boolean.valueOf(false), new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(yesBtn);
        buttonPanel.add(noBtn);

        final MessageDialog dialog = new MessageDialog((Window) parent, true, true, Color.WHITE, color, color, typeIcon, null, buttonPanel);
        dialog.setAltF4CloseEnabled(false);
        dialog.setEscapeCloseEnabled(false);
        dialog.setRightClickCloseEnabled(false);
        dialog.makeDraggable(yesBtn);
        dialog.makeDraggable(noBtn);
        yesBtn.setFocusable(true);
        noBtn.setFocusable(true);
        // returned as is when no listener changes it
        resultCode = 2;
        yesBtn.addActionListener(new YesListener(dialog));
        noBtn.addActionListener(new NoListener(dialog));
        final NavigationKeyListener keyListener = new NavigationKeyListener(yesBtn, noBtn, dialog);
        yesBtn.addKeyListener(keyListener);
        noBtn.addKeyListener(keyListener);
        // This is the only dialog here that passes the font size on to the message.
        dialog.setMessage(msg, fontSize);
        centerOn(parent, dialog);
        dialog.setVisible(true);
        return resultCode;
    }

    public static void showMessage(Component parent, String msg, Integer type) {
        ImageIcon typeIcon = null;
        Color color = null;
        // A null type shows no icon and falls back to type 0, the info colour.
        if (type != null) typeIcon = loadIcon(type);
        int t = type != null ? type : 0;
        color = getTypeColor(t);
        final GradientButton2 okBtn = createButton(MainWindow.translate("OK"));
        okBtn.setFocusable(true);
        final OpaquePanel buttonPanel = new OpaquePanel(Boolean.valueOf(false), new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okBtn);
        final MessageDialog dialog = new MessageDialog((Window) parent, true, true, Color.WHITE, color, color, typeIcon, null, buttonPanel);
        dialog.setAltF4CloseEnabled(false);
        dialog.setEscapeCloseEnabled(false);
        dialog.setRightClickCloseEnabled(false);
        dialog.makeDraggable(okBtn);
        okBtn.addActionListener(new DisposeOnClickListener(dialog));
        okBtn.addKeyListener(new EscapeKeyListener(dialog));
        dialog.setMessage(msg, null);
        centerOn(parent, dialog);
        // Queued with invokeLater, so the sound plays as a later event on the event thread rather
        // than inside this call.
        if (t == ERROR && errorSound != null) {
            EventQueue.invokeLater(new SoundPlayer());
        }
        dialog.setVisible(true);
    }

    /**
     * Centres the dialog over a showing parent, passing the result through Theme.clampX and
     * clampY, and otherwise centres it on the screen. The dialog must already be sized, since the
     * offsets use its size. Example: a 100 by 100 parent at (200, 300) and a 300 by 150 dialog
     * give x = 200 + 50 - 150 = 100 and y = 300 + 50 - 75 = 275 before clamping.
     */
    private static void centerOn(Component parent, Component dialog) {
        if (parent != null && parent.isShowing()) {
            final int x = parent.getLocationOnScreen().x + parent.getWidth() / 2 - dialog.getSize().width / 2;
            final int y = parent.getLocationOnScreen().y + parent.getHeight() / 2 - dialog.getSize().height / 2;
            dialog.setLocation(Theme.clampX(x, dialog.getWidth()), Theme.clampY(y, dialog.getHeight()));
        } else {
            dialog.setLocation(
                (Toolkit.getDefaultToolkit().getScreenSize().width - dialog.getWidth()) / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight()) / 2
            );
        }
    }

    /**
     * Every dialog button gets the theme button font and a 90 by 25 size.
     */
    private static GradientButton2 createButton(String text) {
        final GradientButton2 btn = new GradientButton2(text);
        btn.setFont(Theme.buttonFont);
        btn.setPreferredSize(new Dimension(90, 25));
        return btn;
    }

    /**
     * Unknown types fall back to the info icon, just as getTypeColor falls back to the info
     * colour.
     */
    private static ImageIcon loadIcon(int type) {
        String path = "jop/info.png";
        switch (type) {
            case INFO: path = "jop/info.png"; break;
            case ERROR: path = "jop/error.png"; break;
            case QUESTION: path = "jop/question.png"; break;
            case SUCCESS: path = "jop/complete.png"; break;
            case WARNING: path = "jop/warning.png"; break;
        }
        return ResourceLoader.loadIcon(path);
    }

    private static Color getTypeColor(int type) {
        switch (type) {
            case SUCCESS: return Theme.completeColor;
            case QUESTION: return Theme.questionColor;
            case ERROR: return Theme.errorColor;
            case INFO: return Theme.infoColor;
            case WARNING: return Theme.warningColor;
            default: return Theme.infoColor;
        }
    }
}
