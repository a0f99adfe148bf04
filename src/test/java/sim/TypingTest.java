package sim;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TypingTest {
    static MainWindow w;
    static final List<Throwable> crashes = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        w = Driver.firstRun(false, "typist");
    }

    @Test
    void typesATextInOverwriteAndInBackspaceMode() throws Exception {
        File stat = new File(on(MainWindow::getStatFilePath));
        // Overwrite mode (mode 0's default): Backspace is one more wrong key, the right key replaces them.
        String text = nextText(null), t2;
        int n = text.length();
        assertFalse(w.backspaceEnabled);
        Driver.type(w, "#");
        backspace();
        assertEquals("\u2190", on(() -> w.typedArea.getText()));
        Driver.type(w, text.substring(0, n / 2));
        assertTrue(on(() -> w.timerText + w.speedLabel.getText()).matches("\\d\\d:\\d\\d\\.\\d<html><b>\\d+</b> CPM"));
        Driver.type(w, text.substring(n / 2));
        t2 = nextText(text);
        checkRecord(stat, 1, "0 0", text, 2, 2, "©#\u2190®" + text.charAt(0) + "¤" + text.substring(1));

        // Backspace mode (mode 1's default; F7 loads its text): a wrong key is inserted, Backspace returns;
        // a wrong last key is red, blocks further keys and ends nothing until Backspace.
        MainWindow.settings.setStrLength(1, 100);
        setMode(1);
        Driver.press(w, KeyEvent.VK_F7, 0);
        t2 = nextText(t2);
        assertTrue(w.backspaceEnabled && Character.isUpperCase(t2.charAt(0)), t2);
        int m = t2.length();
        Driver.type(w, "#");
        backspace();
        Driver.type(w, t2.substring(0, m - 1) + "#x");
        assertEquals(m, (int) on(() -> w.typing.getTypedLength()));
        Highlighter.Highlight h = on(() -> w.typedArea.getHighlighter().getHighlights()[0]);
        assertEquals(List.of(w.errorPainter, m - 1, m), List.of(h.getPainter(), h.getStartOffset(), h.getEndOffset()));
        backspace();
        assertEquals(t2.substring(0, m - 1), on(() -> w.typedArea.getText()));
        Driver.type(w, t2.substring(m - 1));
        String t3 = nextText(t2);
        // The wrong key at the end counts for the first symbol too when the text ends with it.
        int firstErrors = Character.toLowerCase(t2.charAt(m - 1)) == Character.toLowerCase(t2.charAt(0)) ? 2 : 1;
        checkRecord(stat, 2, "1 0", t2, 2, firstErrors, "©#®" + t2.charAt(0) + "¤" + t2.substring(1, m - 1) + "©#®" + t2.charAt(m - 1) + "¤");

        // Ctrl+Down adds 100 to the length and loads a new text.
        Driver.press(w, KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK);
        assertTrue(nextText(t3).length() > 150 && w.textLength == 200);
        assertEquals(List.of(), crashes);
    }

    @Test
    void anUnreadableBaseShowsItsMessageAndLeavesAnEmptyText() throws Exception {
        setMode(1);   // the book, in backspace mode
        String key = "mode.1.path." + MainWindow.getKeyboardCode(), good = MainWindow.settings.getString(key);
        File bad = new File(Driver.home, "bad.zip");
        Files.write(bad.toPath(), "not a zip".getBytes());
        MainWindow.settings.setString(key, bad.getPath());
        Driver.press(w, KeyEvent.VK_F7, 0);
        app.ui.MessageDialog d = Driver.waitDialog();
        Driver.find(d, JLabel.class, l -> l.getText() != null && l.getText().contains(MainWindow.translate("IO_ERROR")), 0);
        Driver.answer(d, MainWindow.translate("OK"));
        Driver.waitFor(() -> w.typing.getOriginalLength() == 0 && w.charOffsets.length == 0 && w.getKeyListeners().length > 0);
        String empty = on(() -> w.typing.getOriginal());
        Driver.type(w, "a");
        backspace();
        List<Throwable> seen = new ArrayList<>(crashes);
        MainWindow.settings.setString(key, good);
        setMode(0);
        Driver.press(w, KeyEvent.VK_F7, 0);
        assertNotEquals("", nextText(empty));
        assertEquals(List.of(), seen);
    }

    @Test
    void bufferPositionsMarksAndAnnotations() {
        TextBuffer b = new TextBuffer("ab\ncd", false);
        assertEquals("ab¶\ncd", b.getDisplayText());
        for (char c: "ab\n".toCharArray()) { b.moveForwardFull(); b.appendChar(c); }
        // Over a line break the display and output positions skip the '\n' after the '¶'.
        assertEquals(List.of(3, 4, 4, 4), List.of(b.getOrigPos(), b.getDisplayPos(), b.getDisplayMark(), b.getOutputPos()));
        b.moveForwardWrong('x'); b.appendChar('x');   // wrong key: positions move on, the mark stays
        b.moveForward(); b.appendChar('d');   // right key while in error: the mark still stays
        assertEquals(List.of(5, 6, 4, 1), List.of(b.getOrigPos(), b.getDisplayPos(), b.getDisplayMark(), b.getErrorCount()));
        assertEquals("ab¶\nx", b.undo());
        assertFalse(b.isSaved());
        assertEquals("ab¶\n", b.undo());
        assertTrue(b.isSaved() && b.getOrigPosHistory().isEmpty());
        // Back over the line break: the '¶' goes too, and the mark follows since it sat at the position.
        assertEquals("ab", b.undo());
        assertEquals(List.of(2, 2, 2, 2), List.of(b.getOrigPos(), b.getDisplayPos(), b.getDisplayMark(), b.getSavedPos()));

        // Wrong keys per position as ©typed®expected¤, a line break as '¶'.
        AnnotatedText a = new AnnotatedText(4);
        a.annotate('x', 1);
        a.annotate('y', 1);
        a.annotate('\n', 3);
        assertEquals("c©xy®a¤¶©¶®t¤", a.encodeAnnotations("ca\nt").toString());
    }

    @Test
    void generatorKeepsLengthLevelAndPointer() throws Exception {
        File vocab = new File(Driver.home, "words.txt");
        Files.writeString(vocab.toPath(), "ab ba abc cab xyz aab bba");
        String t = TextGenerator.generateFromVocabulary(vocab.getPath(), 30, new ArrayList(), "ab");
        assertTrue(t.matches("[ab ]{25,30}"), t);

        File text = new File(Driver.home, "text.txt");
        Files.writeString(text.toPath(), "one two three\nfour five six");
        assertThrows(StringIndexOutOfBoundsException.class, () -> TextGenerator.generateFromText(text.getPath(), true, 100, false));
        String code = MainWindow.getKeyboardCode();
        MainWindow.settings.setInt("mode.3.pointer." + code, 0);
        // The same part while useBreaks, else the next one, wrapping at the end.
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            parts.add(TextGenerator.generateFromTextPart(text.getPath(), true, 5, false, i < 2));
        assertEquals(List.of("one two", "one two", "three", "four five", "six", "one two"), parts);
        assertEquals(List.of(27, 0), List.of(MainWindow.settings.getInteger("mode.3.fullLen." + code),
                MainWindow.settings.getInteger("mode.3.pointer." + code)));
    }

    private static void setMode(int mode) throws Exception {
        on(() -> { MainWindow.settings.setInt("mode", mode); MainWindow.updateModeInfo(w); return null; });
    }

    /** The new text once it is shown and takes keys. */
    private static String nextText(String old) throws Exception {
        Driver.waitFor(() -> w.typing.getOriginal() != old && !w.generating && w.getKeyListeners().length > 0);
        return on(() -> w.typing.getOriginal());
    }

    /** Backspace as the keyboard sends it: the key press carries '\b'. */
    private static void backspace() throws Exception {
        Driver.key(w, KeyEvent.VK_BACK_SPACE, '\b', 0);
    }

    /** Record: mode source time tenths length errors rate consistency speed¤¤key stats¤¤mistakes. */
    private static void checkRecord(File stat, int count, String head, String text, int errors, int firstErrors,
            String mistakes) throws Exception {
        List<String> lines = Files.readAllLines(stat.toPath());
        String[] parts = lines.get(count - 1).split("¤¤", -1), f = parts[0].split(" ");
        assertEquals(List.of(count, 9, head, "" + text.length(), "" + errors),
                List.of(lines.size(), f.length, f[0] + " " + f[1], f[4], f[5]));
        assertEquals(Theme.formatNumber(errors * 100.0 / (text.length() + errors), 2).replace(',', '.'), f[6]);
        assertEquals("<html><b>" + errors + "</b> (<b>" + f[6].replace('.', ',') + "</b> %)<html><b>" + f[8]
                + "</b> CPM<html><b>" + f[7] + "</b> %",
                on(() -> w.errorsLabel.getText() + w.speedLabel.getText() + w.consistencyLabel.getText()));
        // Per symbol, both cases in one: symbol®occurrences¤wrong keys there.
        char c = Character.toLowerCase(text.charAt(0));
        long seen = text.toLowerCase().chars().filter(x -> x == c).count();
        assertTrue(parts[1].startsWith(c + "®" + seen + "¤" + firstErrors + "©"), parts[1]);
        assertEquals(mistakes, parts[2]);
    }

    private static <T> T on(Callable<T> task) throws Exception {
        return Driver.onEdt(task);
    }
}
