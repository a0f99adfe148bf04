/*
 * Drives the help window through a first run: it opens on the home page, follows links with
 * synthetic mouse clicks in the help pane, and steps back, forward and Home. It then hides the
 * window with Escape, reopens it with F1, and checks that the history is unchanged. After each
 * step, expect waits for the page and checks whether the back and forward buttons are enabled.
 * System.err is captured for the whole run, so anything printed as an exception fails the test
 * afterwards. The static array loaded is filled by a page listener, so expect waits for the page
 * the pane last announced.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HelpTest {

    @Test
    void firstRunShowsHomeThenLinksBackForwardHomeAndEscF1KeepTheHistory() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Autoflush is on, so every line printed on the event thread reaches the buffer before it
        // is read at the end.
        System.setErr(new PrintStream(err, true));
        try {
            MainWindow window = Driver.firstRun(false, "helen");
            // First run: once the licence is accepted the help window opens on its home page.
            HelpWindow help = Driver.waitWindow(HelpWindow.class);
            expect(help, "index.html", false, false);

            clickLink(help, "options window");
            expect(help, "windowOptions.html", true, false);
            clickLink(help, "about dialog");
            expect(help, "windowAbout.html", true, false);
            push(help.backButton);
            expect(help, "windowOptions.html", true, true);
            push(help.backButton);
            expect(help, "index.html", false, true);
            push(help.forwardButton);
            expect(help, "windowOptions.html", true, true);
            // Home is recorded like a link: the forward pages are dropped.
            push(Driver.find(help.getContentPane(), app.ui.GradientButton2.class, b -> true, 2));
            expect(help, "index.html", true, false);

            // Escape only hides the window; the next assertion requires F1 to show the same
            // instance, which is why the history survives.
            Driver.press(help.helpPane, KeyEvent.VK_ESCAPE, 0);
            Driver.waitFor(() -> !help.isShowing());
            Driver.press(window, KeyEvent.VK_F1, 0);
            Driver.waitFor(help::isShowing);
            assertEquals(help, Driver.waitWindow(HelpWindow.class));
            expect(help, "index.html", true, false);
            // The same history: index, options, index (Home), index (F1).
            push(help.backButton);
            push(help.backButton);
            expect(help, "windowOptions.html", true, true);

        } finally {
            // The error stream is restored before the assertion below, so later output and the
            // failure message go to the real stream.
            System.setErr(old);
        }
        // Loading and painting the pages threw nothing on the event thread.
        assertFalse(err.toString().contains("Exception"), err.toString());
    }

    /**
     * Null until the first expect; then a one-slot array that the pane's "page" listener
     * overwrites, since a lambda cannot assign a local.
     */
    private static String[] loaded;

    /** Waits until the page has loaded, then checks the buttons. */
    private static void expect(HelpWindow help, String page, boolean back, boolean forward) throws Exception {
        if (loaded == null) {
            // Seeded with the current page, because the home page may already be loaded and send
            // no further event.
            loaded = new String[] { String.valueOf(Driver.onEdt(help.helpPane::getPage)) };
            Driver.onEdt(() -> { help.helpPane.addPropertyChangeListener("page", e -> loaded[0] = String.valueOf(e.getNewValue())); return null; });
        }
        // Both the listener's value and getPage must end with "/" plus the name, so a page such as
        // "xindex.html" cannot pass for "index.html".
        Driver.waitFor(() -> loaded[0].endsWith("/" + page) && String.valueOf(help.helpPane.getPage()).endsWith("/" + page));
        assertEquals(back, Driver.onEdt(help.backButton::isEnabled), page + " back");
        assertEquals(forward, Driver.onEdt(help.forwardButton::isEnabled), page + " forward");
    }

    private static void push(javax.swing.AbstractButton button) throws Exception {
        // doClick runs on the event thread, so the button's listeners fire as they would for a
        // user click.
        Driver.onEdt(() -> { button.doClick(); return null; });
    }

    private static String text(HelpWindow help) throws Exception {
        // The document's plain text, whose offsets match the model positions that modelToView2D
        // takes.
        return help.helpPane.getDocument().getText(0, help.helpPane.getDocument().getLength());
    }

    /** Clicks the first link with that text, where the mouse would. */
    private static void clickLink(HelpWindow help, String text) throws Exception {
        // Waits until the current page's text contains the link text, as the page may still be
        // loading.
        Driver.waitFor(() -> text(help).contains(text));
        Driver.onEdt(() -> {
            int pos = text(help).indexOf(text);
            // Offset pos + 2 is inside the link's third character, so the point (x + 1,
            // mid-height) falls on the link and not on its edge.
            Rectangle r = help.helpPane.modelToView2D(pos + 2).getBounds();
            long now = System.currentTimeMillis();
            // Press, release and click in that order, as a real click sends them; only the press
            // carries BUTTON1_DOWN_MASK.
            for (int id: new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                help.helpPane.dispatchEvent(new MouseEvent(help.helpPane, id, now, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                        r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}
