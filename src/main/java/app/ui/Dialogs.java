/*
 * Modal editor dialog that lets the user pick a caret position in a text and returns it.
 * showDialog builds the dialog from an instruction label, a wrapped text area, and Yes and Cancel
 * buttons, then wires the listeners and centres it. It then blocks in setVisible until the dialog
 * is disposed. The static caretPosition carries the result: showDialog seeds it with selectionEnd,
 * ConfirmListener overwrites it on Yes or Ctrl+Enter/Ctrl+S, and Cancel or Escape leave the seeded
 * value.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sim.MainWindow;
import sim.ResourceLoader;
import sim.Theme;

public final class Dialogs
{
    /**
     * Static, so every showDialog call and every ConfirmListener reads and writes this one slot.
     */
    static int caretPosition;
    
    /**
     * Buttons are focusable so that DialogKeyListener receives arrow and Escape presses on them.
     */
    private static GradientButton2 createButton(final String s) {
        final GradientButton2 button;
        (button = new GradientButton2(s)).setFocusable(true);
        button.setFont(Theme.defaultFont);
        return button;
    }
    
    /**
     * selectionEnd both pre-selects the text from offset 0 and is the value returned when the
     * dialog is not confirmed. component must be a Window or null, because it is cast to Window to
     * own the dialog.
     */
    public static int showDialog(final Component component, final String title, final String text, int selectionEnd, final int type, final ImageIcon imageIcon) {
        final int dialogType = 2;
        Color dialogColor;
        switch (2) {
            case 0: {
                dialogColor = Theme.infoColor;
                break;
            }
            case 1: {
                dialogColor = Theme.errorColor;
                break;
            }
            case 2: {
                dialogColor = Theme.questionColor;
                break;
            }
            case 3: {
                dialogColor = Theme.completeColor;
                break;
            }
            case 4: {
                dialogColor = Theme.warningColor;
                break;
            }
            default: {
                dialogColor = Theme.infoColor;
                break;
            }
        }
        final int iconType = 2;
        String iconPath = "jop/info.png";
        switch (iconType) {
            case 0:
                iconPath = "jop/info.png";
                break;
            case 1:
                iconPath = "jop/error.png";
                break;
            case 2:
                iconPath = "jop/question.png";
                break;
            case 3:
                iconPath = "jop/complete.png";
                break;
            case 4:
                iconPath = "jop/warning.png";
                break;
            default:
                break;
        }
        ResourceLoader.loadIcon(iconPath);
        // Top strip holding a fixed instruction label above the text.
        final OpaquePanel assistantPanel = new OpaquePanel((Boolean)false, new FlowLayout(1));
        assistantPanel.add(new FontLabel(Theme.defaultFont, null, "\u041f\u0440\u043e\u0441\u0442\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u043a\u0443\u0440\u0441\u043e\u0440 \u0432 \u043d\u043e\u0432\u0443\u044e \u043f\u043e\u0437\u0438\u0446\u0438\u044e \u0438 \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u00ab\u0414\u0430\u00bb"));
        final GradientButton2 yesButton = createButton(MainWindow.translate("YES"));
        final GradientButton2 cancelButton = createButton(MainWindow.translate("CANCEL"));
        final OpaquePanel buttonPanel;
        (buttonPanel = new OpaquePanel(false, new FlowLayout(FlowLayout.CENTER))).add(yesButton);
        buttonPanel.add(cancelButton);
        final OpaquePanel opaquePanel = new OpaquePanel((Boolean)false, new BorderLayout());
        final JTextArea textArea;
        (textArea = new JTextArea(text)).setFont(Theme.textFont);
        textArea.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.TRUE);
        textArea.setWrapStyleWord(false);
        textArea.setLineWrap(true);
        textArea.addKeyListener(new CtrlEnterKeyListener(yesButton));
        textArea.setCaretColor(Color.RED);
        textArea.setSelectionStart(0);
        // Selecting from 0 to selectionEnd leaves the caret at selectionEnd, so confirming without
        // moving it returns the same offset. An end past the text length is clamped to that length
        // by the text component.
        textArea.setSelectionEnd(selectionEnd);
        final JScrollPane scrollPane;
        (scrollPane = new JScrollPane(textArea)).setBorder(BorderFactory.createLineBorder(Color.GRAY));
        opaquePanel.add(scrollPane, "Center");
        final JDialog dialog = new JDialog((Window)component, title);
        dialog.setSize(800, 500);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(assistantPanel, "First");
        dialog.getContentPane().add(opaquePanel);
        dialog.getContentPane().add(buttonPanel, "Last");
        dialog.setIconImage(MainWindow.getAppIcon().getImage());
        // Modal, so setVisible below does not return until one of the listeners disposes the
        // dialog.
        dialog.setModal(true);
        dialog.setResizable(true);
        // returned unchanged unless the dialog is confirmed
        Dialogs.caretPosition = selectionEnd;
        yesButton.addActionListener(new ConfirmListener(textArea, dialog));
        cancelButton.addActionListener(new CloseDialogListener(dialog));
        // One listener instance serves both buttons and tells them apart by the event source.
        final DialogKeyListener dialogKeyListener = new DialogKeyListener(yesButton, cancelButton, dialog);
        yesButton.addKeyListener(dialogKeyListener);
        cancelButton.addKeyListener(dialogKeyListener);
        // Example: a component at screen x 100 and 1000 wide, with the 800-wide dialog, gives x
        // 100 + 500 - 400 = 200 before Theme.clampX is applied.
        if (component != null && component.isShowing()) {
            final int x = component.getLocationOnScreen().x + component.getWidth() / 2 - dialog.getSize().width / 2;
            final int y = component.getLocationOnScreen().y + component.getHeight() / 2 - dialog.getSize().height / 2;
            dialog.setLocation(Theme.clampX(x, dialog.getWidth()), Theme.clampY(y, dialog.getHeight()));
        }
        else {
            // With no visible owner, the dialog is centred on the whole screen.
            dialog.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - dialog.getWidth()) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight()) / 2);
        }
        dialog.setVisible(true);
        // Read after the modal wait: the caret offset if the dialog was confirmed, otherwise
        // selectionEnd.
        return Dialogs.caretPosition;
    }
}
