/*
 * Starts one first-run main window for the class and tests keyboard layouts. It switches layouts
 * through the combo box, types a character using the new layout's key map, and checks that F9, F10
 * and Ctrl+F10 change both the stored setting and what is shown. layoutRules builds an EN and a RU
 * KeyboardView directly on the event thread to check translateKey, the cumulative levels from
 * getTextAt, and which thumb checkChar picks. The helpers read private fields by reflection
 * (borderVisible on each key, state on the error bar) to observe the view.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyboardTest {
    /**
     * Shared by both tests; layoutRules never touches it, so test order does not matter.
     */
    static MainWindow window;

    @BeforeAll
    static void start() throws Exception {
        window = Driver.firstRun(false, "kira");
    }

    @Test
    void otherLayoutTypesItsOwnCharactersAndFunctionKeysToggleTheKeyboard() throws Exception {
        KeyboardView before = MainWindow.keyboardView;
        // Picks whichever of EN and RU is not active, so the test works with either first-run
        // layout.
        String other = before.getCode().equals("RU") ? "EN" : "RU";
        int index = LayoutLoader.findLayout(other + ".basic.xml");

        // The last entry ("more layouts") opens a web page and keeps the selection.
        int last = Driver.onEdt(() -> window.layoutBox.getItemCount() - 1);
        // Each layout shows its flag, drawn before the last entry, which has none.
        assertEquals(List.of(true, false), Driver.onEdt(() -> List.of(flagShown(0), flagShown(last))));
        Driver.onEdt(() -> {
            // Selecting the last entry may throw where no browser can be opened; the exception is
            // ignored because only the resulting selection is checked.
            try { window.layoutBox.setSelectedIndex(last); } catch (RuntimeException e) { /* no browser here */ }
            return null;
        });
        // The selection springs back to the stored indexLayout, and the keyboard code stays the
        // old one.
        assertEquals(MainWindow.settings.getInteger("indexLayout"), Driver.onEdt(() -> window.layoutBox.getSelectedIndex()));
        assertEquals(before.getCode(), MainWindow.getKeyboardCode());

        Driver.onEdt(() -> { window.layoutBox.setSelectedIndex(index); return null; });
        // Keys are sent only after a new view exists, a non-empty text is ready, generation has
        // finished and the window has its key listeners again.
        Driver.waitFor(() -> MainWindow.keyboardView != before && window.typing.getOriginalLength() > 0
                && !window.generating && window.getKeyListeners().length > 0);
        assertEquals(other, MainWindow.getKeyboardCode());
        assertEquals(index, MainWindow.settings.getInteger("indexLayout"));
        assertTrue(MainWindow.keyboardView.isShowing());

        // The key the new layout maps to the next character, sent with the character the old
        // layout gives it (as the system keymap would): the layout's own translation wins.
        char next = Driver.onEdt(() -> window.typing.getOriginal().charAt(0));
        // Scans virtual key codes 0 to 0x2FF for the first one the new layout turns into next
        // without modifiers.
        int vk = 0;
        while (vk < 0x300 && !Character.valueOf(next).equals(MainWindow.keyboardView.translateKey(vk, false, false, false, false)))
            vk++;
        assertTrue(vk < 0x300, "no key for " + next);
        // What the old layout yields for that key, or next itself if it yields nothing. For
        // example, RU puts 'а' on VK_F while EN gives 'f', so the event carries VK_F with 'f' and
        // must still count as a correct 'а'.
        Character sent = before.translateKey(vk, false, false, false, false);
        Driver.key(window, vk, sent == null ? next : sent, 0);
        // One correct keystroke moves the position to 1 with no errors.
        assertEquals(1, (int) Driver.onEdt(() -> window.typing.getOrigPos()));
        assertEquals(0, (int) Driver.onEdt(() -> window.typing.getErrorCount()));

        // F9 hints, F10 keyboard, Ctrl+F10 early space.
        assertTrue(Driver.onEdt(() -> rings() > 0));
        // Each F9 flips keybHelp; with it off, no key shows a ring.
        Driver.press(window, KeyEvent.VK_F9, 0);
        assertFalse(MainWindow.settings.getBoolean("keybHelp"));
        assertEquals(0, (int) Driver.onEdt(KeyboardTest::rings));
        Driver.press(window, KeyEvent.VK_F9, 0);
        assertTrue(MainWindow.settings.getBoolean("keybHelp"));
        assertTrue(Driver.onEdt(() -> rings() > 0));

        // Early space (off by default): the strip shows the thumb for the coming space.
        Driver.press(window, KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK);
        assertTrue(MainWindow.settings.getBoolean("keybEarlySpace"));
        // t.indexOf(' ', 1) - 1 is the last character of the first word; checkChar with true gives
        // the thumb side for the space that follows it.
        int side = Driver.onEdt(() -> {
            String t = window.typing.getOriginal();
            return MainWindow.keyboardView.checkChar(t.charAt(t.indexOf(' ', 1) - 1), true);
        });
        assertTrue(side >= 0);
        // errorBar is read from the window and its state must equal that side; once the option is
        // off, state is -1.
        assertEquals(side, field(field(window, "errorBar"), "state"));
        Driver.press(window, KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK);
        assertFalse(MainWindow.settings.getBoolean("keybEarlySpace"));
        assertEquals(-1, field(field(window, "errorBar"), "state"));

        // F10 alone toggles keybVisible and the keyboard's visibility together.
        Driver.press(window, KeyEvent.VK_F10, 0);
        assertFalse(MainWindow.settings.getBoolean("keybVisible"));
        assertFalse(Driver.onEdt(() -> MainWindow.keyboardView.isShowing()));
        Driver.press(window, KeyEvent.VK_F10, 0);
        assertTrue(MainWindow.settings.getBoolean("keybVisible"));
        assertTrue(Driver.onEdt(() -> MainWindow.keyboardView.isShowing()));
    }

    @Test
    void layoutRules() throws Exception {
        Driver.onEdt(() -> {
            KeyboardView en = new KeyboardView("EN.basic.xml", 1f), ru = new KeyboardView("RU.basic.xml", 1f);
            // translateKey: Shift picks the upper character; Ctrl and left Alt type nothing.
            assertEquals('f', (char) en.translateKey(KeyEvent.VK_F, false, false, false, false));
            // Only the last flag changes from the line above, and it gives the upper-case
            // character.
            assertEquals('F', (char) en.translateKey(KeyEvent.VK_F, false, false, false, true));
            assertEquals('а', (char) ru.translateKey(KeyEvent.VK_F, false, false, false, false));
            assertEquals(',', (char) ru.translateKey(KeyEvent.VK_SLASH, false, false, false, true));
            // With the fourth flag set, or the first, nothing is typed; a function key has no
            // character either.
            assertNull(ru.translateKey(KeyEvent.VK_F, false, false, true, false));
            assertNull(ru.translateKey(KeyEvent.VK_F, true, false, false, false));
            assertNull(ru.translateKey(KeyEvent.VK_F, true, true, false, false));
            assertNull(ru.translateKey(KeyEvent.VK_F1, false, false, false, false));

            // Levels are 1-based and cumulative; out of range takes the nearest.
            assertTrue(en.getTextAt(2).startsWith(en.getTextAt(1)));
            // Level 0 is clamped up to 1, and 99 down to getLength().
            assertEquals(en.getTextAt(1), en.getTextAt(0));
            assertEquals(en.getTextAt(en.getLength()), en.getTextAt(99));

            // checkChar: the thumb of the other hand presses the space; none for thumbs or unknowns.
            assertEquals(1, en.checkChar('f', true));
            assertEquals(0, en.checkChar('J', false));
            assertEquals(1, ru.checkChar('ё', true));
            assertEquals(-1, en.checkChar(' ', true));
            assertEquals(-1, en.checkChar('ж', true));
            assertEquals(-1, en.checkChar(null, true));
            return null;
        });
    }

    private static boolean flagShown(int index) {
        // Renders the entry through the box's renderer with a throwaway JList and casts the result
        // to JLabel; the flag is the label's icon.
        return ((JLabel) window.layoutBox.getRenderer().getListCellRendererComponent(new JList(), window.layoutBox.getItemAt(index), index, false, false)).getIcon() != null;
    }

    /** Keys of the shown keyboard that carry a hint ring. */
    private static int rings() throws Exception {
        int n = 0;
        // Each child of the keyboard view must declare borderVisible, or field throws.
        for (java.awt.Component c: MainWindow.keyboardView.getComponents())
            if ((Boolean) field(c, "borderVisible"))
                n++;
        return n;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
