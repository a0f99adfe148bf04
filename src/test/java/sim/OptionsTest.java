/*
 * Tests the settings in two ways. The first drives the options frame of a first-run window (font
 * size by arrow and by a fractional wheel turn, background colour through a colour chooser,
 * language) and checks each change on the main window. It then exits through the Russian
 * confirmation and reads options.ini back, both as lines and through a fresh Options. The second
 * moves the user's options.ini aside and checks defaults, parsing rules, reload and the three
 * section resets, then puts the file back in finally. mouse posts synthetic events without
 * waiting, and pixel paints a component into an image to read its colour.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.GradientButton;

class OptionsTest {
    static MainWindow window;

    @BeforeAll
    static void start() throws Exception {
        window = Driver.firstRun(false, "olga");
    }

    @Test
    void optionsApplyToTheMainWindowAndAreSavedOnExit() throws Exception {
        // The starting size; both the target and the typed areas must follow each step.
        int size = Driver.onEdt(() -> window.targetArea.getFont().getSize());
        Driver.press(window, KeyEvent.VK_F2, 0);
        OptionsFrame options = Driver.waitWindow(OptionsFrame.class);

        // Font size: the spinner's up arrow.
        GradientButton up = Driver.onEdt(() -> Driver.find(options.fontSizeSpinner, GradientButton.class, b -> true, 0));
        // A press and release on the spinner's up arrow is one step.
        mouse(up, MouseEvent.MOUSE_PRESSED);
        mouse(up, MouseEvent.MOUSE_RELEASED);
        Driver.waitFor(() -> window.targetArea.getFont().getSize() == size + 1 && window.typedArea.getFont().getSize() == size + 1);
        // A fine wheel turn upwards, less than a notch, steps it up too.
        Component field = Driver.onEdt(() -> Driver.find(options.fontSizeSpinner, JTextField.class, f -> true, 0));
        // Wheel rotation 0 with precise rotation -0.25: a quarter notch upwards, which must still
        // raise the size by one, to size + 2.
        Driver.onEdt(() -> { field.dispatchEvent(new MouseWheelEvent(field, MouseEvent.MOUSE_WHEEL, 0, 0, 1, 1, 1, 1, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 0, -0.25)); return null; });
        Driver.waitFor(() -> window.targetArea.getFont().getSize() == size + 2);

        // Background: tab 3, the colour radio, then the swatch's colour chooser.
        Driver.key(options, KeyEvent.VK_3, '3', 0);
        assertEquals(2, (int) Driver.onEdt(() -> options.tabbedPane.getSelectedIndex()));
        Driver.onEdt(() -> { options.colorBackgroundRadio.doClick(); return null; });
        // The colour swatch is the component at index 1 in the radio's parent.
        Component swatch = Driver.onEdt(() -> options.colorBackgroundRadio.getParent().getComponent(1));
        mouse(swatch, MouseEvent.MOUSE_CLICKED);
        JDialog[] found = new JDialog[1];
        // Scans all windows for a showing JDialog whose first content component is a
        // JColorChooser.
        Driver.waitFor(() -> {
            for (java.awt.Window w: java.awt.Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JColorChooser)
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        JDialog chooser = found[0];
        Color picked = new Color(200, 120, 30);
        Driver.onEdt(() -> { ((JColorChooser) chooser.getContentPane().getComponent(0)).setColor(picked); return null; });
        Driver.answer(chooser, "OK");
        // The panel's painted pixel must show the chosen colour.
        Driver.waitFor(() -> picked.equals(pixel(window.getBackgroundPanel())));

        // Language: tab 1, the language list.
        Driver.key(options, KeyEvent.VK_1, '1', 0);
        Driver.onEdt(() -> {
            // The language box is the one listing "English" first.
            JComboBox<?> box = Driver.find(options, JComboBox.class, b -> b.getItemCount() > 1 && "English".equals(b.getItemAt(0)), 0);
            box.setSelectedItem("Русский");
            return null;
        });
        // The main window's label changes language without a restart.
        Driver.waitFor(() -> window.topRightLabel.getText().equals("О программе..."));
        assertTrue(options.getTitle().endsWith("Настройки"));

        Driver.press(options, KeyEvent.VK_ESCAPE, 0);
        Driver.waitFor(() -> !options.isShowing());

        // Exit (with its question, now in Russian) writes options.ini; a fresh read finds the values.
        Driver.press(window, KeyEvent.VK_ESCAPE, 0);
        // The exit confirmation is now in Russian, so it is answered with "Да".
        Driver.answer(Driver.waitDialog(), "Да");
        // Waits until an exit with status 0 has been recorded.
        Driver.waitFor(() -> Driver.exits.contains(0));
        List<String> ini = Files.readAllLines(new File(MainWindow.getUserDataPath(), "options.ini").toPath());
        // The colour is written as lower-case hex: 200, 120, 30 is c8, 78, 1e, giving "c8781e".
        assertTrue(ini.containsAll(List.of("fontSize=" + (size + 2), "colorBackground=c8781e", "language=ru", "background=color")), ini.toString());
        // The cast picks the String constructor; this Options reads back the values the exit
        // wrote.
        Options read = new Options((String) null);
        assertEquals(size + 2, (int) read.getInteger("fontSize"));
        assertEquals(picked, read.getColor("colorBackground"));
        assertEquals("ru", read.getString("language"));
    }

    @Test
    void optionsFileRulesDefaultsAndRestoringOneSection() throws Exception {
        File ini = new File(MainWindow.getUserDataPath(), "options.ini");
        File saved = new File(ini.getPath() + ".keep");
        Files.deleteIfExists(saved.toPath());
        // The user's file is moved aside, and the test fails if the move fails.
        assertTrue(!ini.exists() || ini.renameTo(saved));
        try {
            // No file: each section's defaults; the hex and "r,g,b" forms give the same colour.
            Options o = new Options((String) null);
            String fontSize = o.getString("fontSize");
            assertEquals(List.of("en", "true", "100", "img"), List.of(o.getString("language"),
                    o.getString("keybVisible"), o.getString("speedVal"), o.getString("background")));
            // Without a file, the background defaults to 255, 102, 0, which is "ff6600".
            assertEquals(new Color(255, 102, 0), o.getColor("colorBackground"));
            // The "r,g,b" form of the same colour must parse to an equal Color.
            o.setString("c", "255,102,0");
            assertEquals(o.getColor("colorBackground"), o.getColor("c"));

            // A BOM, comments, "=" in a value, an empty value (default), a line without "=", forced keys.
            Files.write(ini.toPath(), ("\uFEFF; comment\n;fontSize=40\nfontSize=30\ncolorBackground=10,20,30\nkeybVisible=\n"
                    + "noEquals\npathBackground=a=b\nalwaysOnTop=true\ncorrectErrors=false\nlanguage=ru\n").getBytes(StandardCharsets.UTF_8));
            o = new Options((String) null);
            // ";fontSize=40" is a comment, so the value comes from the next line.
            assertEquals(30, (int) o.getInteger("fontSize"));
            assertEquals(new Color(10, 20, 30), o.getColor("colorBackground"));
            assertEquals("a=b", o.getString("pathBackground"));
            // A line without "=" defines no key.
            assertEquals(null, o.getString("noEquals"));
            // keybVisible is empty and falls back to true, while alwaysOnTop and correctErrors
            // read false and true although the file holds the opposite.
            assertEquals(List.of(true, false, true), List.of(o.getBoolean("keybVisible"), o.getBoolean("alwaysOnTop"), o.getBoolean("correctErrors")));
            Files.write(ini.toPath(), "\uFEFFfontSize=31\n".getBytes(StandardCharsets.UTF_8));
            // reload rereads the file, BOM included, in the same object.
            o.reload();
            assertEquals(31, (int) o.getInteger("fontSize"));

            // Restoring the colours leaves the general and behaviour sections, and the reverse.
            o.setColor("colorBackground", Color.BLUE);
            o.setString("speedVal", "300");
            // Only the colours go back: ff6600, while fontSize stays 31 and speedVal stays 300.
            o.resetColorDefaults();
            assertEquals(List.of("ff6600", "31", "300"), List.of(o.getString("colorBackground"), o.getString("fontSize"), o.getString("speedVal")));
            o.setColor("colorBackground", Color.BLUE);
            o.resetGeneralDefaults();
            // Color.BLUE is stored as "ff", hex without leading zeros; the general reset restores
            // fontSize only.
            assertEquals(List.of("ff", fontSize, "300"), List.of(o.getString("colorBackground"), o.getString("fontSize"), o.getString("speedVal")));
            o.resetKeyboardDefaults();
            // The keyboard reset restores speedVal to 100.
            assertEquals("100", o.getString("speedVal"));
        } finally {
            // The test's file is removed first; if there was no original, renameTo just returns
            // false.
            Files.deleteIfExists(ini.toPath());
            saved.renameTo(ini);
        }
    }

    private static void mouse(Component c, int id) {
        // Posted at (2, 2) with invokeLater and not awaited, so callers wait on the effect.
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    /** The colour the panel paints at its top left corner. */
    private static Color pixel(Component c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Paints the component into an image of its own size; a zero width or height makes
        // BufferedImage throw.
        c.paint(img.getGraphics());
        return new Color(img.getRGB(1, 1));
    }
}
