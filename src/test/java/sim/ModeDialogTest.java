/*
 * Opens the mode dialog either with F3 or with a click on the mode panel. It checks that OK stores
 * mode, level and length, rewrites the panel and leads to a new text of the right size and
 * letters, and that Cancel and Escape leave the settings map exactly as it was. The text-part test
 * uses mode 3, whose per-layout setting "mode.3.pointer." plus the keyboard code moves past each
 * finished text and can be reset or set from a caret position. Setup closes the first-run help
 * window so that its bounds are already stored when tests snapshot the settings.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.Spinner;

class ModeDialogTest {
    static MainWindow window;

    @BeforeAll
    static void start() throws Exception {
        window = Driver.firstRun(false, "moder");
        // The first run's help window stores its bounds when the toolkit reports its size, which
        // may come late; closed with Esc it stores them at once, before a test reads the settings.
        HelpWindow help = Driver.waitWindow(HelpWindow.class);
        Driver.press(help, KeyEvent.VK_ESCAPE, 0);
        Driver.waitFor(() -> !help.isShowing());
    }

    @Test
    void okAppliesModeLevelAndLengthToThePanelAndTheNextText() throws Exception {
        // Opened with F3.
        ModeDialog dialog = open(false);
        chooseMode(dialog, 0);
        // The letter set the dialog should show once the first spinner, the level, is set to 2.
        String letters = MainWindow.getTextPart(2);
        Driver.onEdt(() -> { Driver.find(dialog, Spinner.class, s -> true, 0).setValue(2); return null; });
        // Looks for a label whose text is exactly those letters, showing the dialog has followed
        // the level change.
        Driver.onEdt(() -> Driver.find(dialog, JLabel.class, l -> letters.equals(l.getText()), 0));
        length(dialog, 300);
        // Kept so the wait below can tell when a new buffer replaces it.
        TextBuffer old = window.typing;
        Driver.answer(dialog, MainWindow.translate("OK"));

        assertEquals(0, (int) MainWindow.settings.getInteger("mode"));
        assertEquals(300, MainWindow.settings.getStrLength(0));
        assertTrue(panel().contains(MainWindow.translate("mode_learn_1")), panel());
        // The panel shows the length in bold, and the level as "2</b>/" followed by the layout's
        // level count.
        assertTrue(panel().contains("<b>300</b>") && panel().contains("2</b>/" + MainWindow.getKeyboardLength()), panel());
        Driver.waitFor(() -> window.typing != old && !window.typing.getOriginal().isEmpty());
        String text = window.typing.getOriginal();
        // The generated text fills the target closely without passing it: more than 250 and at
        // most 300 characters.
        assertTrue(text.length() <= 300 && text.length() > 250, text);
        // Only spaces and letters from the level's set, compared in lower case.
        assertTrue(text.chars().allMatch(c -> c == ' ' || letters.toLowerCase().indexOf(c) >= 0), text);
    }

    @Test
    void cancelAndEscapeLeaveEverySettingAsItWas() throws Exception {
        Map<?, ?> before = values();
        String shown = panel();
        // The first pass opens by a click and closes with Cancel; the second opens with F3 and
        // closes with Escape.
        for (boolean click: new boolean[] { true, false }) {
            ModeDialog dialog = open(click);
            // Chooses a mode other than the current one, so the settings really change.
            chooseMode(dialog, MainWindow.settings.getInteger("mode") == 0 ? 1 : 0);
            length(dialog, 200);
            Driver.onEdt(() -> { Driver.find(dialog, AbstractButton.class, b -> "Backspace".equals(b.getText()), 0).doClick(); return null; });
            // The settings already differ while the dialog is open, so closing without OK has to
            // put them back.
            assertFalse(before.equals(values()));
            if (click)
                Driver.answer(dialog, MainWindow.translate("CANCEL"));
            else {
                Driver.press(dialog, KeyEvent.VK_ESCAPE, 0);
                Driver.waitFor(() -> !dialog.isShowing());
            }
            assertEquals(before, values());
            assertEquals(shown, panel());
        }
    }

    @Test
    void textPartPointerAdvancesWithEachFinishedTextAndResets() throws Exception {
        String code = MainWindow.getKeyboardCode();
        ModeDialog dialog = open(false);
        chooseMode(dialog, 3);
        length(dialog, 100);
        // Resetting the pointer first makes the next text start at offset 0 of the default text.
        Driver.click(dialog, MainWindow.translate("mode_pointer_reset"));
        TextBuffer first = window.typing;
        Driver.answer(dialog, MainWindow.translate("OK"));
        String whole = TextGenerator.getDefaultText();
        Driver.waitFor(() -> window.typing != first && whole.startsWith(window.typing.getOriginal()) && window.getKeyListeners().length > 0);

        for (int i = 0; i < 2; i++) {
            TextBuffer done = window.typing;
            // end is where the finished text stops in the whole text, found from the pointer
            // stored before typing; with pointer 0 and a 95-character text at offset 0, end is 95.
            int end = whole.indexOf(done.getOriginal(), MainWindow.settings.getInteger("mode.3.pointer." + code)) + done.getOriginalLength();
            Driver.type(window, done.getOriginal());
            Driver.waitFor(() -> window.typing != done && window.getKeyListeners().length > 0);
            int pointer = MainWindow.settings.getInteger("mode.3.pointer." + code);
            // The new pointer may skip only whitespace past end, and the next text begins exactly
            // at it.
            assertTrue(pointer >= end && whole.substring(end, pointer).isBlank(), end + " " + pointer);
            assertTrue(whole.startsWith(window.typing.getOriginal(), pointer));
        }

        ModeDialog again = open(true);
        // The pointer label is the one whose text starts with the translated "mode_pointer"; its
        // tail must match getPointerStats.
        JLabel stats = Driver.onEdt(() -> Driver.find(again, JLabel.class, l -> l.getText().startsWith(MainWindow.translate("mode_pointer")), 0));
        assertTrue(stats.getText().endsWith(MainWindow.getPointerStats()));
        Driver.click(again, MainWindow.translate("mode_pointer_reset"));
        assertEquals(0, (int) MainWindow.settings.getInteger("mode.3.pointer." + code));
        // The label is updated at once, without closing the dialog.
        assertTrue(stats.getText().contains(" 0 / "), stats.getText());
        Driver.click(again, MainWindow.translate("mode_pointer_edit"));
        JDialog edit = Driver.waitWindow(JDialog.class);
        // The caret position in the edit dialog's text area becomes the pointer when YES is
        // pressed: here 50.
        Driver.onEdt(() -> { Driver.find(edit, JTextArea.class, t -> true, 0).setCaretPosition(50); return null; });
        Driver.answer(edit, MainWindow.translate("YES"));
        assertEquals(50, (int) MainWindow.settings.getInteger("mode.3.pointer." + code));
        assertTrue(stats.getText().contains(" 50 / "), stats.getText());
        Driver.answer(again, MainWindow.translate("OK"));
        // After OK, the next text starts at offset 50 of the default text.
        Driver.waitFor(() -> whole.startsWith(window.typing.getOriginal(), 50) && window.getKeyListeners().length > 0);
    }

    /** Opens the mode dialog with F3 or with a click on the mode panel. */
    private static ModeDialog open(boolean click) throws Exception {
        // The press and release are posted with invokeLater and not awaited; waitWindow below then
        // finds the dialog.
        if (click) // on the frame over the panel's middle, so AWT picks the component as for a real click
            EventQueue.invokeLater(() -> {
                // Converts the panel's centre to frame coordinates, because the events are
                // dispatched to the frame.
                Point p = SwingUtilities.convertPoint(window.modeInfo, window.modeInfo.getWidth() / 2, window.modeInfo.getHeight() / 2, window);
                for (int id: new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                    window.dispatchEvent(new MouseEvent(window, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            });
        else { // keys reach the window again once its next text is ready
            Driver.waitFor(() -> window.getKeyListeners().length > 0);
            Driver.press(window, KeyEvent.VK_F3, 0);
        }
        return Driver.waitWindow(ModeDialog.class);
    }

    private static void chooseMode(ModeDialog dialog, int mode) throws Exception {
        // The array's order gives mode numbers 0 to 3.
        String[] keys = { "mode_learn_1", "mode_learn_2", "mode_easy_1", "mode_easy_2" };
        Driver.onEdt(() -> { Driver.find(dialog, JRadioButton.class, b -> b.getText().equals(MainWindow.translate(keys[mode])), 0).doClick(); return null; });
    }

    /** The spinners are level, length and statistics countdown. */
    private static void length(ModeDialog dialog, int value) throws Exception {
        // Match index 1 is the length spinner; index 0 is the level.
        Driver.onEdt(() -> { Driver.find(dialog, Spinner.class, s -> true, 1).setValue(value); return null; });
    }

    private static String panel() throws Exception {
        return Driver.onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            // The mode panel's labels at match indices 1 and 2, joined, are the text compared
            // before and after.
            for (JLabel l: new JLabel[] { Driver.find(window.modeInfo, JLabel.class, x -> true, 1), Driver.find(window.modeInfo, JLabel.class, x -> true, 2) })
                sb.append(l.getText());
            return sb.toString();
        });
    }

    private static Map<?, ?> values() throws Exception {
        // Reads Options' private "values" map by reflection.
        Field f = Options.class.getDeclaredField("values");
        f.setAccessible(true);
        // Copied, so later changes to the settings cannot alter a snapshot taken earlier.
        return new HashMap<>((Map<?, ?>) f.get(MainWindow.settings));
    }
}
