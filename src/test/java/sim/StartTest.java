/*
 * Tests start-up end to end: Driver.firstRun starts the application and picks a user, then
 * second() launches child JVMs on the same home folder to start it again. The first child runs
 * while this JVM still has the application open for alice and is refused; the later ones start
 * only after the confirmed exit. Each child runs SecondStart, which picks the user in the start
 * dialog, confirms any message boxes, and prints one line beginning "RESULT " for second() to
 * parse. The other test calls the private static readUserNames by reflection to check which lines
 * of a user file are kept.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import app.ui.MessageDialog;

class StartTest {

    @Test
    void firstRunRefusesASecondInstanceThenStartsAgainWithTheChosenUser() throws Exception {
        // "bad/name" is one of the names the user-file test below rejects, so only "alice" may end
        // up as the user and as the single line of Users.ini.
        MainWindow window = Driver.firstRun(true, "bad/name", "alice");
        assertTrue(window.isShowing());
        assertEquals("alice", MainWindow.getUserName());
        File users = new File(MainWindow.getAppDataPath(), "Users.ini");
        assertEquals(List.of("alice"), Files.readAllLines(users.toPath()));
        assertTrue(new File(MainWindow.getUserDataPath(), "layouts").isDirectory());

        // A second start for the same user while this one runs is refused.
        assertEquals("refused", second("alice"));

        // Exit with confirmation releases the lock and saves the settings (the licence included).
        MainWindow.settings.setBoolean("askExit", true);
        // With askExit set, Escape opens a confirmation dialog instead of exiting at once, and
        // answering YES makes the application exit with code 0.
        Driver.press(window, KeyEvent.VK_ESCAPE, 0);
        Driver.answer(Driver.waitDialog(), MainWindow.translate("YES"));
        // Driver.exits collects the exit codes, so this wait lasts until the exit has really
        // happened.
        Driver.waitFor(() -> Driver.exits.contains(0));

        // Later starts offer Users.ini's names; the chosen one moves to the top of the file.
        assertEquals("started alice", second("alice"));
        // bob is written second, so the later assertion that he comes first shows the chosen name
        // was moved to the top.
        Files.write(users.toPath(), List.of("alice", "bob"), StandardCharsets.UTF_8);
        assertEquals("started bob", second("bob"));
        assertEquals(List.of("bob", "alice"), Files.readAllLines(users.toPath()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void userFileSkipsCommentsAndInvalidNamesAndDropsTheByteOrderMark() throws Exception {
        File file = File.createTempFile("Users", ".ini");
        // Kept: alice with the byte order mark removed, the Cyrillic name with its inner space,
        // and bob. Dropped: both ';' lines (even the one after a leading space), the empty line,
        // the two-letter name, the name with '/' and the 26-letter one.
        Files.write(file.toPath(), List.of("\uFEFFalice", "; a comment", " ;another", "", "ab", "bad/name",
                "Иван Петров", "x".repeat(26), "bob"), StandardCharsets.UTF_8);
        Method read = MainWindow.class.getDeclaredMethod("readUserNames", String.class);
        read.setAccessible(true);
        assertEquals(List.of("alice", "Иван Петров", "bob"), (List<String>) read.invoke(null, file.getPath()));
    }

    /** Runs SecondStart in a JVM of its own on the same home folder and returns what it saw. */
    private static String second(String user) throws Exception {
        // The child uses this JVM's java binary and class path, and user.home points it at
        // Driver.home so it sees the same application data.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + Driver.home,
                SecondStart.class.getName(), user);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // All output is read before waitFor, so a child that writes a lot cannot block on a full
        // pipe. With redirectErrorStream, stderr comes through here too.
        byte[] out = p.getInputStream().readAllBytes();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String text = new String(out, StandardCharsets.UTF_8);
        // With no RESULT line the whole output is returned, so a failing assertEquals shows what
        // the child printed.
        String last = text.lines().filter(l -> l.startsWith("RESULT ")).findFirst().orElse(text);
        return last.replace("RESULT ", "");
    }

    /** Started in a JVM of its own: chooses the user from the list and reports the outcome. */
    static final class SecondStart {
        public static void main(String[] args) {
            try {
                run(args);
            } catch (Throwable e) {
                System.out.println("RESULT " + e);
            }
            // halt ends the child at once, even while AWT threads are still running, and skips
            // shutdown hooks.
            Runtime.getRuntime().halt(0);
        }

        private static void run(String[] args) throws Exception {
            // Exits are blocked before the start, so a refusal lands in Driver.exits, where the
            // loop below reads it, instead of ending this JVM.
            Driver.blockExit();
            Driver.start();
            MessageDialog select = Driver.waitDialog();
            Driver.onEdt(() -> { Driver.find(select, JComboBox.class, b -> true, 0).setSelectedItem(args[0]); return null; });
            Driver.answer(select, MainWindow.translate("YES"));
            String result = null;
            // Polls every 100 ms on the event thread until one outcome shows, pressing OK in any
            // other message dialog so the start can go on.
            while (result == null) {
                Thread.sleep(100);
                result = Driver.onEdt(() -> {
                    if (!Driver.exits.isEmpty())
                        return "refused";
                    if (MainWindow.instance != null && MainWindow.instance.initialized)
                        return "started " + MainWindow.getUserName();
                    for (Window w: Window.getWindows())
                        if (w instanceof LicenseDialog && w.isShowing())
                            return "licence asked again";
                        else if (w instanceof MessageDialog && w.isShowing() && w.isDisplayable())
                            Driver.find((MessageDialog) w, AbstractButton.class, b -> MainWindow.translate("OK").equals(b.getText()), 0).doClick();
                    return null;
                });
            }
            System.out.println("RESULT " + result);
        }
    }
}
