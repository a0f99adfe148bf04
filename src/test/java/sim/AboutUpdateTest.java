package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import app.ui.MessageDialog;

/** About dialog, licence dialog and the update check against stubs/UpdateServer.java. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AboutUpdateTest {
    static MainWindow window;
    static Process server;

    @BeforeAll
    static void start() throws Exception {
        // Before any name lookup: updates.example is this machine.
        System.setProperty("jdk.net.hosts.file", new File("stubs/hosts").getAbsolutePath());
        serve("2013.01.01");
        window = Driver.firstRun(false, "tester");
    }

    @AfterAll
    static void stop() {
        if (server != null) server.destroy();
    }

    @Test @Order(1)
    void firstStartOffersTheNewerVersion() throws Exception {
        // autoCheckUpdate was turned on by accepting the licence, so this start asked the stand-in.
        Driver.waitFor(() -> window.popupDialog != null && window.popupDialog.isShowing());
        // It sits on the main window, laid out, and does not block it.
        assertTrue(Driver.onEdt(() -> window.getBounds().contains(window.popupDialog.getBounds()) && window.popupDialog.getHeight() > 20 && !window.popupDialog.isModal()));
        JLabel offer = Driver.onEdt(() -> Driver.find(window.popupDialog, JLabel.class, l -> MainWindow.translate("ld_1").equals(l.getText()), 0));
        // Dragged by the offer, it follows the pointer from where it was taken.
        Point at = Driver.onEdt(window.popupDialog::getLocation);
        mouse(offer, MouseEvent.MOUSE_PRESSED);
        later(() -> offer.dispatchEvent(new MouseEvent(offer, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 12, -18, 1, false, MouseEvent.NOBUTTON)));
        assertEquals(new Point(at.x + 10, at.y - 20), Driver.onEdt(window.popupDialog::getLocation));
        mouse(offer, MouseEvent.MOUSE_CLICKED);
        // Clicking the offer hides the popup and asks, with the details, whether to download.
        MessageDialog ask = message("Version 2013.01.01 is out");
        assertFalse(window.popupDialog.isShowing());
        Driver.answer(ask, MainWindow.translate("NO"));
    }

    @Test @Order(2)
    void checkNowAnswersNoUpdateThenTheError() throws Exception {
        serve("2012.09.19");
        Driver.press(window, KeyEvent.VK_F11, 0);
        AboutDialog about = Driver.waitWindow(AboutDialog.class);
        push(about.updateButton);
        Driver.answer(message(MainWindow.translate("ld_4")), MainWindow.translate("OK"));
        // The spinner gives its cell back to the button once the check has ended.
        Driver.waitFor(() -> about.updateButton.getParent() == about.iconCellPanel);

        server.destroy();
        server.waitFor();
        push(about.updateButton);
        Driver.answer(message(MainWindow.translate("ld_5")), MainWindow.translate("OK"));
        Driver.waitFor(() -> about.updateButton.getParent() == about.iconCellPanel);
        // The box turns the check at start off (and on again).
        push(about.autoUpdateCheckBox);
        assertFalse(MainWindow.settings.getBoolean("autoCheckUpdate"));
        push(about.autoUpdateCheckBox);
        assertTrue(MainWindow.settings.getBoolean("autoCheckUpdate"));
        Driver.press(about, KeyEvent.VK_ESCAPE, 0);
        Driver.waitFor(() -> !about.isShowing());
    }

    @Test @Order(3)
    void licenceDeclineEndsTheProgramOnlyWhileNotAccepted() throws Exception {
        String key = "lic.agree." + MainWindow.VERSION;
        // A left click on the "About…" label opens the about box too.
        mouse(window.topRightLabel, MouseEvent.MOUSE_PRESSED);
        AboutDialog about = Driver.waitWindow(AboutDialog.class);
        AbstractButton licence = Driver.onEdt(() -> Driver.find(about, AbstractButton.class, b -> String.valueOf(b.getIcon()).endsWith("about.license.png"), 0));

        // Once accepted, declining only closes the dialog.
        licence(licence, MainWindow.translate("LICENSE_DECLINE"));
        assertTrue(Driver.exits.isEmpty());
        assertTrue(MainWindow.settings.getBoolean(key));
        licence(licence, MainWindow.translate("LICENSE_ACCEPT"));
        assertTrue(MainWindow.settings.getBoolean(key));

        // Not accepted yet (as on the first run): declining ends the program.
        MainWindow.settings.setBoolean(key, false);
        licence(licence, MainWindow.translate("LICENSE_DECLINE"));
        assertEquals(List.of(0), Driver.exits);
    }

    private static void licence(AbstractButton open, String choice) throws Exception {
        push(open);
        LicenseDialog dialog = Driver.waitWindow(LicenseDialog.class);
        push(Driver.onEdt(() -> Driver.find(dialog, AbstractButton.class, b -> choice.equals(b.getText()), 0)));
        Driver.waitFor(() -> !dialog.isShowing());
    }

    /** Runs the action later on the event queue, as a click that may open a modal dialog does. */
    private static void later(Runnable action) throws Exception {
        EventQueue.invokeLater(action);
        EventQueue.invokeAndWait(() -> { });
    }

    private static void push(AbstractButton b) throws Exception {
        later(b::doClick);
    }

    /** A left-button mouse event on the component. */
    private static void mouse(Component c, int id) throws Exception {
        later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    /** The showing message dialog whose text contains the words. */
    private static MessageDialog message(String words) throws Exception {
        MessageDialog[] found = new MessageDialog[1];
        Driver.waitFor(() -> {
            for (Window w: Window.getWindows())
                if (w instanceof MessageDialog && w.isShowing() && text(w).contains(words))
                    found[0] = (MessageDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Container root) {
        StringBuilder sb = new StringBuilder();
        for (Component c: root.getComponents())
            sb.append(c instanceof JLabel ? ((JLabel) c).getText() : "").append(c instanceof Container ? text((Container) c) : "");
        return sb.toString();
    }

    /** (Re)starts the stand-in on port 80 with the given latest version and waits until it listens. */
    private static void serve(String latest) throws Exception {
        if (server != null) { server.destroy(); server.waitFor(); }
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/UpdateServer.java", "80", latest)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        assertTrue(line != null && line.startsWith("update stand-in"), line);
    }
}
