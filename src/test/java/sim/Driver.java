package sim;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import app.ui.MessageDialog;

/**
 * Starts the program the way its users do, on a fresh home folder, and drives its windows through
 * the event queue. Each test class runs in its own JVM (see pom.xml), since the program keeps its
 * state in statics. System.exit is turned into a SecurityException and recorded in exits.
 */
final class Driver {
    static final List<Integer> exits = new ArrayList<>();
    static File home;

    static File freshHome() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        blockExit();
        return home;
    }

    static void blockExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                // Only the program's own exits are stopped; the test runner's go through.
                if (StackWalker.getInstance().walk(f -> f.noneMatch(x -> x.getClassName().matches("sim\\.(MainWindow|LicenseDialog).*"))))
                    return;
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
    }

    static void start(String... args) {
        Thread t = new Thread(() -> MainWindow.main(args));
        t.setDaemon(true);
        t.start();
    }

    /** First run: the given user mode, a rejected name if any, then the name, then the licence accepted. */
    static MainWindow firstRun(boolean multiUser, String... names) throws Exception {
        freshHome();
        start();
        MessageDialog mode = waitDialog();
        if (multiUser)
            onEdt(() -> { find(mode, JRadioButton.class, b -> true, 1).setSelected(true); return null; });
        answer(mode, MainWindow.translate("OK"));
        for (int i = 0; i < names.length; i++) {
            answerName(names[i]);
            if (i < names.length - 1)
                answer(waitDialog(), MainWindow.translate("OK"));
        }
        return acceptLicence();
    }

    static void answerName(String name) throws Exception {
        MessageDialog dialog = waitDialog();
        onEdt(() -> { find(dialog, JTextComponent.class, b -> true, 0).setText(name); return null; });
        answer(dialog, MainWindow.translate("YES"));
    }

    /** A close request from the window manager or Escape leaves the licence open and not accepted. */
    static MainWindow acceptLicence() throws Exception {
        LicenseDialog licence = waitWindow(LicenseDialog.class);
        onEdt(() -> { licence.dispatchEvent(new WindowEvent(licence, WindowEvent.WINDOW_CLOSING)); return null; });
        press(licence, KeyEvent.VK_ESCAPE, 0);
        if (!onEdt(licence::isShowing) || MainWindow.settings.getBoolean("lic.agree." + MainWindow.VERSION))
            throw new AssertionError("the licence dialog closed without a choice");
        click(licence, MainWindow.translate("LICENSE_ACCEPT"));
        return waitMain();
    }

    static MainWindow waitMain() throws Exception {
        waitFor(() -> MainWindow.instance != null && MainWindow.instance.initialized && MainWindow.instance.typing != null);
        EventQueue.invokeAndWait(() -> { });
        return MainWindow.instance;
    }

    static MessageDialog waitDialog() throws Exception {
        return waitWindow(MessageDialog.class);
    }

    /**
     * The newest visible window of the class, waiting up to 20 s. A window still being built on
     * another thread is listed and reports itself showing before it has a peer, so it is skipped.
     */
    static <T extends Window> T waitWindow(Class<T> cls) throws Exception {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (Window w: Window.getWindows())
                if (cls.isInstance(w) && w.isShowing() && w.isDisplayable())
                    found.add(cls.cast(w));
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try { result[0] = task.call(); } catch (Exception e) { error[0] = e; }
        });
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** The index-th component of the class under root that matches. */
    static <T extends Component> T find(Container root, Class<T> cls, Predicate<T> match, int index) {
        List<T> all = new ArrayList<>();
        collect(root, cls, match, all);
        if (all.size() <= index)
            throw new AssertionError("no " + cls.getSimpleName() + " #" + index + " in " + root);
        return all.get(index);
    }

    private static <T extends Component> void collect(Container root, Class<T> cls, Predicate<T> match, List<T> all) {
        for (Component c: root.getComponents()) {
            if (cls.isInstance(c) && match.test(cls.cast(c)))
                all.add(cls.cast(c));
            if (c instanceof Container)
                collect((Container) c, cls, match, all);
        }
    }

    /** Clicks the button whose text is the given one; a click that opens a modal dialog returns at once. */
    static void click(Container root, String text) throws Exception {
        AbstractButton b = onEdt(() -> find(root, AbstractButton.class, x -> text.equals(x.getText()), 0));
        EventQueue.invokeLater(b::doClick);
        EventQueue.invokeAndWait(() -> { });
    }

    /** Clicks the dialog's button and waits until the dialog has closed. */
    static void answer(Window dialog, String text) throws Exception {
        click(dialog, text);
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Presses and releases a key on the target, as the keyboard would. The events go through
     * invokeLater, so a key that opens a modal dialog returns while the dialog is open.
     */
    static void key(Component target, int code, char ch, int modifiers) throws Exception {
        EventQueue.invokeLater(() -> {
            long now = System.currentTimeMillis();
            deliver(target, new KeyEvent(target, KeyEvent.KEY_PRESSED, now, modifiers, code, ch, KeyEvent.KEY_LOCATION_STANDARD));
            if (ch != KeyEvent.CHAR_UNDEFINED)
                deliver(target, new KeyEvent(target, KeyEvent.KEY_TYPED, now, modifiers, KeyEvent.VK_UNDEFINED, ch, KeyEvent.KEY_LOCATION_UNKNOWN));
            deliver(target, new KeyEvent(target, KeyEvent.KEY_RELEASED, now, modifiers, code, ch, KeyEvent.KEY_LOCATION_STANDARD));
        });
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Hands the event to the target's own key listeners, as it reaches them when the target has
     * the focus: without a window manager the focus is not reliable.
     */
    private static void deliver(Component target, KeyEvent e) {
        KeyListener[] listeners = target.getKeyListeners();
        if (listeners.length == 0)
            target.dispatchEvent(e);
        for (KeyListener l: listeners) {
            if (e.getID() == KeyEvent.KEY_PRESSED)
                l.keyPressed(e);
            else if (e.getID() == KeyEvent.KEY_TYPED)
                l.keyTyped(e);
            else
                l.keyReleased(e);
        }
    }

    /** A function or control key with no character. */
    static void press(Component target, int code, int modifiers) throws Exception {
        key(target, code, KeyEvent.CHAR_UNDEFINED, modifiers);
    }

    /** Types the characters through the key listener, each as a key the layout does not know. */
    static void type(Component target, String text) throws Exception {
        for (char c: text.toCharArray())
            key(target, KeyEvent.VK_UNDEFINED, c, 0);
    }
}
