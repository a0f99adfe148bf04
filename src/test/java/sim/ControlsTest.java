package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.MessageDialog;

class ControlsTest {
    static MainWindow window;

    @BeforeAll
    static void start() throws Exception {
        window = Driver.firstRun(false, "carol");
    }

    @Test
    void panelsFollowATypedTextAndKeysControlTheWindow() throws Exception {
        // The mode panel tells the mode and the text length.
        assertTrue(label(window.modeInfo, MainWindow.translate("GENERATION")).contains(MainWindow.translate("mode_learn_1")));
        assertTrue(label(window.modeInfo, MainWindow.translate("CHARS")).contains("<b>" + window.textLength + "</b>"));

        // A whole text typed: the stats label and the speed graph show its speed, the graph its time.
        TextBuffer first = window.typing;
        Driver.type(window, Driver.onEdt(() -> first.getOriginal()));
        int cpm = Driver.onEdt(() -> window.cpm);
        assertTrue(cpm > 0);
        assertEquals("<html><b>" + cpm + "</b> " + MainWindow.translate("CPM"), Driver.onEdt(() -> window.speedLabel.getText()));
        assertEquals(cpm, field(window.speedGraph, "cpm"));
        assertNotEquals("00:00.0", field(window.speedGraph, "time"));
        Driver.waitFor(() -> window.typing != first && Arrays.asList(window.getKeyListeners()).contains(window.keyListener));

        // A resized window keeps its size through Ctrl+F2, which hides the second text area and
        // shrinks the window, and Ctrl+F2 again, which shows it back.
        Dimension size = new Dimension(window.getWidth(), window.getHeight() + 40);
        String extra = MainWindow.settings.getString("addSizeVal");
        Driver.onEdt(() -> { window.setSize(size); return null; });
        Driver.waitFor(() -> !MainWindow.settings.getString("addSizeVal").equals(extra));
        Component typed = (Component) field(window, "typedScroll");
        Driver.press(window, KeyEvent.VK_F2, InputEvent.CTRL_DOWN_MASK);
        assertFalse(MainWindow.settings.getBoolean("dsplSecondTextArea"));
        assertEquals(null, typed.getParent());
        assertTrue(window.getHeight() < size.height);
        Driver.press(window, KeyEvent.VK_F2, InputEvent.CTRL_DOWN_MASK);
        assertTrue(MainWindow.settings.getBoolean("dsplSecondTextArea"));
        assertEquals(field(window, "centerPanel"), typed.getParent());
        assertEquals(size, window.getSize());

        // F5 centres the window above a 30 px taskbar strip.
        Driver.onEdt(() -> { window.setLocation(0, 0); return null; });
        Driver.press(window, KeyEvent.VK_F5, 0);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Point centre = new Point((screen.width - size.width) / 2, Math.max(0, (screen.height - 30 - size.height) / 2));
        Driver.waitFor(() -> window.getLocation().equals(centre));

        // Esc with askExit on asks; "No" keeps the program running.
        Driver.press(window, KeyEvent.VK_ESCAPE, 0);
        MessageDialog ask = Driver.waitDialog();
        label(ask, MainWindow.translate("EXIT_MYSIMULA"));
        Driver.answer(ask, MainWindow.translate("NO"));
        // With "zagged" Esc hides to the tray; without a tray host it says so and stays.
        MainWindow.settings.setBoolean("zagged", true);
        Driver.press(window, KeyEvent.VK_ESCAPE, 0);
        MessageDialog told = Driver.waitDialog();
        label(told, MainWindow.translate("tray_3"));
        Driver.answer(told, MainWindow.translate("OK"));
        MainWindow.settings.setBoolean("zagged", false);
        assertTrue(Driver.exits.isEmpty() && window.isShowing());
    }

    @Test
    void rightClickOnAStatsLabelChoosesTheirColour() throws Exception {
        Color pick = new Color(200, 30, 40);
        mouse(window.speedLabel, 5, 5, MouseEvent.BUTTON3, 1);
        JDialog chooser = Driver.waitWindow(JDialog.class);
        Driver.onEdt(() -> { Driver.find(chooser, JColorChooser.class, c -> true, 0).setColor(pick); return null; });
        Driver.answer(chooser, UIManager.getString("ColorChooser.okText"));
        assertEquals(pick, MainWindow.settings.getColor("colorFontTopLeft"));
        for (Object label: window.fontLabels)
            assertEquals(pick, ((Component) label).getForeground());

        // Cancel keeps the colour.
        mouse(window.errorsLabel, 5, 5, MouseEvent.BUTTON3, 1);
        Driver.answer(Driver.waitWindow(JDialog.class), UIManager.getString("ColorChooser.cancelText"));
        assertEquals(pick, MainWindow.settings.getColor("colorFontTopLeft"));
        assertEquals(pick, window.errorsLabel.getForeground());
    }

    /** Presses and releases the button at x, y clicks times; a modal dialog it opens stays open. */
    private static void mouse(Component c, int x, int y, int button, int clicks) throws Exception {
        int mask = InputEvent.getMaskForButton(button);
        EventQueue.invokeLater(() -> {
            for (int i = 1; i <= clicks; i++) {
                long now = System.currentTimeMillis();
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, x, y, i, button == MouseEvent.BUTTON3, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, i, false, button));
            }
        });
        EventQueue.invokeAndWait(() -> { });
    }

    /** The text of the first label under root that holds the part. */
    private static String label(Container root, String part) throws Exception {
        return Driver.onEdt(() -> Driver.find(root, JLabel.class, l -> l.getText() != null && l.getText().contains(part), 0).getText());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return Driver.onEdt(() -> f.get(o));
    }
}
