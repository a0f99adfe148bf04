package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every key the code translates has a value in each language file. A key is the literal given to
 * translate / localize / getString (Options' own getString reads options.ini and is left out); a
 * literal followed by '+' is a key family, whose suffixes must be listed in FAMILIES.
 */
class LanguageTest {
    private static final Pattern CALL = Pattern.compile("([\\w.]*?)\\b(translate|localize|getString)\\(\\s*\"([^\"]*)\"(\\s*\\+)?");
    /** A key chosen by a ternary inside the call (ModeDialog's mode buttons). */
    private static final Pattern TERNARY = Pattern.compile("\\b(?:translate|localize)\\(\\s*[^\")]*\\?\\s*\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");
    /** Prefix → suffixes (StatsWindow's period list holds SeriesData's slots 0..6). */
    private static final Map<String, List<String>> FAMILIES = Map.of("stat_", List.of("0", "1", "2", "3", "4", "5", "6"));
    /** Keys translated from a String array, not from a literal in the call. */
    private static final List<String> EXTRA = List.of("mode_learn_1", "mode_learn_2", "mode_easy_1", "mode_easy_2", "NAME", "st_all");

    @Test
    void everyKeyTheCodeTranslatesHasAValueInEnglishAndRussian() throws Exception {
        Map<String, String> keys = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        EXTRA.forEach(k -> keys.put(k, "array"));
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path path: sources) {
            String text = Files.readString(path), name = path.getFileName().toString();
            Matcher m = CALL.matcher(text);
            while (m.find()) {
                String qual = m.group(1), fn = m.group(2), key = m.group(3);
                if (qual.endsWith("settings.") || fn.equals("getString") && name.equals("Options.java") && qual.isEmpty()
                        || fn.equals("getString") && !qual.isEmpty() && !qual.equals("MainWindow."))
                    continue;
                if (m.group(4) == null)
                    keys.putIfAbsent(key, name);
                else if (FAMILIES.containsKey(key))
                    FAMILIES.get(key).forEach(s -> keys.putIfAbsent(key + s, name));
                else
                    missing.add("key family " + key + " (" + name + "): add its range to FAMILIES");
            }
            for (m = TERNARY.matcher(text); m.find(); ) {
                keys.putIfAbsent(m.group(1), name);
                keys.putIfAbsent(m.group(2), name);
            }
        }
        assertTrue(keys.size() > 150, "the scan found only " + keys.keySet());
        for (String lang: new String[] { "en", "ru" }) {
            Map<?, ?> values = ResourceLoader.loadStrings(lang);
            keys.forEach((key, where) -> {
                if (values.get(key) == null || values.get(key).equals(""))
                    missing.add(lang + ".lng: " + key + " (" + where + ")");
            });
        }
        assertEquals(List.of(), missing);
    }
}
