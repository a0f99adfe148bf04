/*
 * Tests the statistics. F4 in the shared main window opens a StatsWindow, or shows a message when
 * there are no records. SeriesData reads .stat records and sorts them into seven periods, and the
 * private convertStatFile rewrites an old-format file. All tests share the single MainWindow from
 * firstRun and the @TempDir folder. Ordering by method name runs the F4 test before the window
 * test, which overwrites the user's statistics file and closes the stats window the F4 test left
 * open.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import app.chart.SeriesData;
import app.chart.StatChart;
import app.chart.StatsWindow;
import app.ui.MessageDialog;

// the window test runs after the F4 test, which needs no statistics file at first
@TestMethodOrder(MethodOrderer.MethodName.class)
class StatsTest {
    static MainWindow window;
    @TempDir static File dir;

    @BeforeAll
    static void start() throws Exception {
        window = Driver.firstRun(false, "alice");
    }

    @Test
    void f4ShowsTheRecordsOfThisSessionWithTheHoveredText() throws Exception {
        // No file, then an empty file: F4 says there is nothing to show.
        File stat = new File(MainWindow.getStatFilePath());
        // Checked twice: once with no file and once with an empty file. Each time F4 must show the
        // message and open no window.
        noRecords();
        stat.getParentFile().mkdirs();
        stat.createNewFile();
        noRecords();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 2; i++)
            texts.add(typeText());
        Driver.press(window, KeyEvent.VK_F4, 0);
        StatsWindow stats = Driver.waitWindow(StatsWindow.class);
        // Period 1 holds both texts typed in this session, newest first on the chart, as
        // hoverNotes reads from right to left.
        assertEquals(1, Driver.onEdt(() -> Driver.find(stats, JComboBox.class, b -> true, 0).getSelectedIndex()));
        assertEquals(List.of(texts.get(1), texts.get(0)), hoverNotes(stats));
        // A text finished while the window is open shows at once.
        texts.add(typeText());
        assertEquals(List.of(texts.get(2), texts.get(1), texts.get(0)), hoverNotes(stats));
        // Another period: the last text only.
        Driver.onEdt(() -> { Driver.find(stats, JComboBox.class, b -> true, 0).setSelectedIndex(0); return null; });
        assertEquals(List.of(texts.get(2)), hoverNotes(stats));
        assertEquals(0, MainWindow.settings.getInteger("stat.interval"));
    }

    @Test
    void eachPeriodKeepsItsRecordsAveragesAndExtremes() throws Exception {
        // Each record falls into one period boundary. The "old" one is 1000 ms before the month
        // start, so it counts only in period 6. The "today" one lies halfway between the day start
        // and the session start, so it counts for today but not for the session. The "goes on"
        // line continues the last record's note, which shows as "session¶goes on".
        long day = MainWindow.getDayStart(), session = MainWindow.getStartTime();
        // hits (column 8), consistency (7) and error rate (6, shown x10 up to 100) per period
        String file = write("all.stat",
                record("0 0", MainWindow.getMonthStart() - 1000, 12, 40, 900, "old"),
                record("0 0", MainWindow.getMonthStart() + 1000, 1, 10, 100, "month"),
                record("0 0", MainWindow.getWeekStart() + 1000, 2, 35, 300, "week"),
                record("1 ", MainWindow.getPrevDayStart() + 1000, 3, 5, 250, "yesterday"),
                record("0 0", (day + session) / 2, 0, 15, 400, "today"),
                record("0 0", session + 1, 0.5, 12, 200, "session"), "goes on");
        SeriesData series = new SeriesData();
        assertTrue(series.loadFile(file, null, null));
        List<String> slots = new ArrayList<>();
        // Private per-period arrays, read by reflection. sums[i] / rows[i] is the average of the
        // hits column for period i.
        int[] sums = field(series, "sumHits"), rows = field(series, "rowCounts");
        for (int i = 0; i < 7; i++) {
            series.select(i);
            slots.add(series.hitCount() + " " + series.getMinHits() + "-" + series.getMaxHits() + " " + series.getMaxLag()
                    + " " + (int) series.getMaxPercent() + " " + sums[i] / rows[i] + " " + series.getNote(0));
        }
        // Worked average: the week holds 300, 250, 400 and 200, so 1150 / 4 = 287. The month adds
        // 100 (1250 / 5 = 250), and all records add 900 (2150 / 6 = 358). The percent column is
        // the rate times 10, capped, so 0.5 gives 5, 3 gives 30 and 12 gives 100. Periods 0 and 1
        // match because the session record is also the last record.
        assertEquals(List.of("1 200-200 12 5 200 session¶goes on", "1 200-200 12 5 200 session¶goes on",
                "2 200-400 15 5 300 today", "1 250-250 5 30 250 yesterday", "4 200-400 35 30 287 week",
                "5 100-400 35 30 250 month", "6 100-900 40 100 358 old"), slots);

        // Nothing since yesterday: yesterday and this session hold no record.
        assertTrue(series.loadFile(write("old.stat", record("0 0", MainWindow.getMonthStart() + 1000, 1, 10, 100, "")), null, null));
        series.select(3);
        assertEquals(0, series.hitCount());
        series.select(1);
        // A period with no record reports -1 as its minimum instead of a real value.
        assertEquals(-1, series.getMinHits());

        // A chosen mode skips the other mode's records with the lines that continue their notes.
        assertTrue(series.loadFile(write("modes.stat", record("0 0", session, 1, 10, 100, "zero"), "goes on",
                record("1 0", session + 1, 1, 10, 100, "one"), record("0 0", session + 2, 1, 10, 100, "zero"), "goes on"), 1, null));
        // With mode 1 chosen, only "one" is left, and its note has no "goes on": that line
        // belonged to a skipped mode-0 record and is skipped with it.
        series.select(6);
        assertEquals(List.of(1, "one"), List.of(series.hitCount(), series.getNote(0)));
    }

    @Test
    void oldFilesAreConvertedAndEmptyFilesHoldNothing() throws Exception {
        new File(dir, "EN").mkdir();
        String old = write("EN/variant.basic.stat", "\uFEFF0 0 1000 600 200 2 1.5 20 150  97:3,1 98:2");
        Method convert = MainWindow.class.getDeclaredMethod("convertStatFile", String.class, File.class);
        convert.setAccessible(true);
        // The file is converted into the "EN" folder under a name built from the first argument.
        // The original is kept only as a ".back" copy.
        convert.invoke(null, "EN", new File(old));
        File converted = new File(dir, "EN/EN.basic.stat");
        // The byte order mark is gone, the first nine fields stay as they were, and the old
        // key-count tail is rewritten in the symbol®occurrences¤errors form joined by '©'.
        assertEquals(List.of("0 0 1000 600 200 2 1.5 20 150¤¤a®3¤1©b®2¤¤"), Files.readAllLines(converted.toPath()));
        assertTrue(new File(old + ".back").exists() && !new File(old).exists());
        SeriesData series = new SeriesData();
        assertTrue(series.loadFile(converted.getPath(), null, null));
        series.select(6);
        // The speed field (150) of the converted record is read back, which shows the new format
        // loads.
        assertEquals(150, series.getHit(0));

        // A file with no lines loads as false and leaves no hits.
        assertFalse(series.loadFile(write("empty.stat"), null, null));
        assertTrue(series.isHitsEmpty());
    }

    @Test
    void theWindowChoosesRecordsTotalsPeriodsSmoothsAndCountsKeys() throws Exception {
        long session = MainWindow.getStartTime();
        // modes 0 and 1; the first record's error rate is above the chart's cap of 10; the second record
        // has the built-in source; keys of the first layout (RU)
        Files.write(new File(MainWindow.getStatFilePath()).toPath(), List.of(
                "0 0 " + (MainWindow.getMonthStart() - 1000) + " 1234 100 0 15 30 300¤¤ф®10¤2©ы®5¤¤old",
                "1  " + (MainWindow.getPrevDayStart() + 1000) + " 600 200 2 1.5 20 150¤¤ф®4¤1¤¤built-in",
                "1 0 " + (session + 1) + " 600 200 4 2.5 10 250¤¤ф®6©в®3¤3¤¤own",
                "0 0 " + (session + 2) + " 605 50 0 0 5 400¤¤ы®7¤¤a<b>&c"), StandardCharsets.UTF_8);
        // The F4 test leaves a stats window open. Closing it makes F4 open a fresh one that reads
        // the file just written.
        if (window.statsWindow != null)
            Driver.onEdt(() -> { window.statsWindow.dispatchEvent(new WindowEvent(window.statsWindow, WindowEvent.WINDOW_CLOSING)); return null; });
        Driver.press(window, KeyEvent.VK_F4, 0);
        StatsWindow stats = Driver.waitWindow(StatsWindow.class);
        JTable table = Driver.onEdt(() -> Driver.find(stats, JTable.class, t -> true, 0));

        // The table's row chooses the period; totals of all records and of this session.
        Driver.onEdt(() -> { table.setRowSelectionInterval(6, 6); return null; });
        assertEquals(6, MainWindow.settings.getInteger("stat.interval"));
        // Worked totals for all four records: lengths 100 + 200 + 200 + 50 = 550; tenths 1234 +
        // 600 + 600 + 605 = 3039, shown as 5:03.9; average speed (300 + 150 + 250 + 400) / 4 =
        // 275, from 150 to 400; rates (15 + 1.5 + 2.5 + 0) / 4 = 4,75 with a maximum of 15. The
        // table is not capped at 10 as the chart is.
        assertEquals(List.of(MainWindow.translate("stat_6"), "4", "550", "5:03.9", "275", "150", "400", "4,75", "15", "1", "30"), row(table, 6));
        // The session period holds only the last two records: 1205 tenths is 2:00.5, and (250 +
        // 400) / 2 = 325.
        assertEquals(List.of(MainWindow.translate("stat_1"), "2", "250", "2:00.5", "325", "250", "400", "1,25", "2,5", "1", "10"), row(table, 1));
        // Notes show their text as it is, not as markup.
        assertEquals(List.of("a<b>&c", "own", "built-in", "old"), hoverNotes(stats));

        // Smoothing the speed draws another line, and the setting keeps it.
        StatChart chart = Driver.onEdt(() -> Driver.find(stats, StatChart.class, c -> true, 0));
        int[] plain = Driver.onEdt(() -> pixels(chart));
        Driver.click(stats, MainWindow.translate("st_smoothSpeed"));
        // The chart is painted into an image before and after the click, and the two pixel arrays
        // must differ.
        assertFalse(Arrays.equals(plain, Driver.onEdt(() -> pixels(chart))));
        assertTrue(MainWindow.settings.getBoolean("stat.smoothingSpeed"));

        // The key of 'ф' under the pointer: 20 of the 35 characters, 3 mistyped.
        KeyButton key = Driver.onEdt(() -> Driver.find(stats, KeyboardView.class, k -> true, 0).getKey('ф'));
        Driver.onEdt(() -> { key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)); return null; });
        String counts = MainWindow.translate("st_keyTyped") + " 20 (57,1 %), " + MainWindow.translate("st_keyErrors") + " 3";
        Driver.onEdt(() -> Driver.find(stats, JLabel.class, l -> counts.equals(l.getText()), 0));

        // Mode 1: its built-in record, its own one (counted with the choice), both with "mode only".
        Driver.onEdt(() -> { Driver.find(stats, JComboBox.class, b -> true, 1).setSelectedIndex(2); return null; });
        // Index 2 of the second combo box picks mode 1. The default source then leaves only the
        // built-in record, at speed 150.
        assertEquals(List.of("1", "150"), textsAndSpeed(table));
        JRadioButton own = Driver.onEdt(() -> Driver.find(stats, JRadioButton.class, b -> b.getText().startsWith(MainWindow.translate("st_own")), 0));
        assertEquals(MainWindow.translate("st_own") + " (1)", own.getText());
        Driver.onEdt(() -> { own.doClick(); return null; });
        assertEquals(List.of("1", "250"), textsAndSpeed(table));
        Driver.click(stats, MainWindow.translate("st_modeOnly"));
        // With "mode only", both mode-1 records count whatever the source: (150 + 250) / 2 = 200.
        assertEquals(List.of("2", "200"), textsAndSpeed(table));
        assertEquals(List.of(1, 0, true), List.of(MainWindow.settings.getInteger("stat.mode"), MainWindow.settings.getInteger("stat.source"),
                MainWindow.settings.getBoolean("stat.divOnlyMode")));
    }

    private static List<String> row(JTable table, int row) throws Exception {
        return Driver.onEdt(() -> {
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < table.getColumnCount(); i++)
                cells.add((String) table.getValueAt(row, i));
            return cells;
        });
    }

    // texts and average speed of all time
    private static List<String> textsAndSpeed(JTable table) throws Exception {
        // Row 6 is the all-time period; cell 1 is the text count and cell 4 the average speed.
        List<String> cells = row(table, 6);
        return List.of(cells.get(1), cells.get(4));
    }

    private static int[] pixels(StatChart chart) {
        BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The chart is painted directly into an RGB image, so its pixels can be compared without
        // the chart being on screen.
        chart.paint(image.createGraphics());
        return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    private static String record(String head, long time, double rate, int consistency, int hits, String note) {
        // Fields in order: mode and source, time, tenths 600, length 200, errors 2, rate,
        // consistency, hits. After the key stats, the note stands where a typed record keeps its
        // mistakes.
        return head + " " + time + " 600 200 2 " + rate + " " + consistency + " " + hits + "¤¤a®1¤¤" + note;
    }

    private static String write(String name, String... lines) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), List.of(lines), StandardCharsets.UTF_8);
        return f.getPath();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static void noRecords() throws Exception {
        Driver.press(window, KeyEvent.VK_F4, 0);
        MessageDialog message = Driver.waitDialog();
        Driver.onEdt(() -> Driver.find(message, JLabel.class, l -> l.getText().contains(MainWindow.translate("s_1")), 0));
        Driver.answer(message, MainWindow.translate("OK"));
        // The wait ends only when the main window holds no stats window, which shows the message
        // replaced the window instead of coming with it.
        Driver.waitFor(() -> window.statsWindow == null);
    }

    /** Types the whole target text; returns it once the next text takes keys. */
    private static String typeText() throws Exception {
        TextBuffer typing = window.typing;
        String text = typing.getOriginal();
        Driver.type(window, text);
        // Waits for a new buffer and for the key listeners to be back, so the next call does not
        // type into a finished text.
        Driver.waitFor(() -> window.typing != typing && window.getKeyListeners().length > 0);
        return text;
    }

    /** Moves the pointer over the chart from right to left; the distinct notes shown, in order. */
    private static List<String> hoverNotes(StatsWindow stats) throws Exception {
        StatChart chart = Driver.onEdt(() -> Driver.find(stats, StatChart.class, c -> true, 0));
        JEditorPane note = Driver.onEdt(() -> Driver.find(stats, JEditorPane.class, c -> true, 0));
        List<String> seen = new ArrayList<>();
        // Steps 4 pixels at a time at mid height. The right end holds the newest record, so the
        // notes come out newest first.
        for (int x = chart.getWidth() - 1; x >= 0; x -= 4) {
            MouseEvent move = new MouseEvent(chart, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, chart.getHeight() / 2, 0, false);
            Driver.onEdt(() -> { chart.dispatchEvent(move); return null; });
            String text = Driver.onEdt(() -> note.getDocument().getText(0, note.getDocument().getLength()).trim());
            // Only a change from the previous note is recorded. Consecutive steps over the same
            // record add it once, and blank readings are ignored.
            if (!text.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)))
                seen.add(text);
        }
        return seen;
    }
}
