/*
 * Holds the program's settings as a map from string keys to string values, read from a UTF-8
 * options.ini of key=value lines in the user data folder and written back by save. The loading
 * constructor parses the file, then fills each missing key with a default, some of them computed
 * from the current screen size, and forces a few keys to fixed values whatever the file says.
 * Typed getters and setters convert to and from text on each call, so a malformed stored value
 * only surfaces as a parse exception when a getter reads it. Per-mode keys follow
 * "mode.<n>.<option>", and per-layout keys end with the keyboard code from MainWindow, which
 * initModeDefaults fills for the current code. The reset methods and reload replace entries of the
 * same map in place.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public final class Options implements Serializable {
  /**
   * The only mutable state, a raw map whose keys and values are all Strings; every getter casts
   * entries to String. The copy constructor builds a separate map, so later puts on the copy do
   * not reach the original.
   */
  private HashMap values;

  /**
   * Default colors, used only when a color key is absent at load or when resetColorDefaults runs;
   * the map stores them as hex text, not as these objects. R3 to R5 reuse the L3 to L5 objects, so
   * those right and left keys default to the same color.
   */
  private final Color keyL5Color = new Color(7588080);
  private final Color keyL4Color = new Color(15790195);
  private final Color keyL3Color = new Color(12886015);
  private final Color keyL2Color = new Color(13168755);
  private final Color keyR2Color = new Color(10403419);
  private final Color keyR3Color = keyL3Color;
  private final Color keyR4Color = keyL4Color;
  private final Color keyR5Color = keyL5Color;
  private final Color keySpaceColor = new Color(180, 180, 180);
  private final Color keyOtherColor = new Color(226, 226, 226);
  private final Color keySuccessColor = Color.WHITE;
  private final Color keyErrorColor = Color.RED;
  private final Color cursorOkColor = new Color(255, 200, 0); // FFC800
  private final Color cursorErrorColor = Color.RED;
  private final Color cursorBackColor = new Color(128, 128, 128);
  private final Color progressColor = Color.WHITE;
  private final Color backgroundColor = new Color(255, 102, 0);
  private final Color fieldErrorColor = new Color(255, 213, 213);
  private final Color backFieldFirstColor = new Color(225, 225, 225);

  /**
   * Unboxes the Integer from getInteger, so a missing key throws NullPointerException; the
   * constructor seeds this key for modes 0 to 3, which prevents that for those modes.
   */
  public final int getStrLength(int i) {
    return getInteger("mode." + i + ".strLenght");
  }

  /**
   * Unboxes the Boolean from getBoolean, so a missing key throws NullPointerException, while any
   * text other than "true" (ignoring case) reads as false.
   */
  public final boolean isBackspace(int i) {
    return getBoolean("mode." + i + ".backspace");
  }

  public final boolean isPunctuation(int i) {
    return getBoolean("mode." + i + ".punctuation");
  }

  public final boolean isShowStat(int i) {
    return getBoolean("mode." + i + ".showStat");
  }

  public final int getShowStatAfter(int i) {
    return getInteger("mode." + i + ".showStatAfter");
  }

  /**
   * The key text must match getStrLength and the constructor's hasModeKey check exactly, or the
   * stored value is never read back.
   */
  public final void setStrLength(int mode, int i) {
    setInt("mode." + mode + ".strLenght", i);
  }

  public final void setBackspace(int mode, boolean backspace) {
    setBoolean("mode." + mode + ".backspace", backspace);
  }

  public final void setPunctuation(int mode, boolean use) {
    setBoolean("mode." + mode + ".punctuation", use);
  }

  /**
   * Only the constructor calls this, to seed "mode.<n>.exactly" for modes 0 to 3.
   */
  private void setExactly(int mode, boolean use) {
    setBoolean("mode." + mode + ".exactly", use);
  }

  public final void setShowStat(int mode, boolean showStat) {
    setBoolean("mode." + mode + ".showStat", showStat);
  }

  public final void setShowStatAfter(int mode, int val) {
    setInt("mode." + mode + ".showStatAfter", val);
  }

  /**
   * modeOption must start with the dot, because the key is built as "mode." + mode + modeOption.
   * For mode 2 and ".backspace" it checks "mode.2.backspace", the key setBackspace writes. It
   * tests presence only, so a stored value that cannot be parsed still counts as present.
   */
  private boolean hasModeKey(int mode, String modeOption) {
    return values.containsKey(new StringBuffer("mode.").append(mode).append(modeOption).toString());
  }

  /**
   * For level "abc", the path is MainWindow.getAppPath() + "bases/abc/usual_abc.vcbl.zip". Mode 1
   * uses the same file name, and modes 2 and 3 use "strings_abc.txt.zip".
   */
  public final void setMode0VcblPath(String level) {
    // The key includes the level, so each level keeps its own path. Calling this again overwrites
    // a path the user chose for that level.
    setString("mode.0.path.vcbl." + level, MainWindow.getAppPath() + "bases/" + level + "/usual_" + level + ".vcbl.zip");
  }

  public final void setMode1Path(String level) {
    setString("mode.1.path." + level, MainWindow.getAppPath() + "bases/" + level + "/usual_" + level + ".vcbl.zip");
  }

  public final void setMode2Path(String level) {
    setString("mode.2.path." + level, MainWindow.getAppPath() + "bases/" + level + "/strings_" + level + ".txt.zip");
  }

  public final void setMode3Path(String level) {
    setString("mode.3.path." + level, MainWindow.getAppPath() + "bases/" + level + "/strings_" + level + ".txt.zip");
  }

  /**
   * Writes only the mode 3 key, so the value applies to mode 3 alone.
   */
  public final void setFullLength(String level, int val) {
    setInt("mode.3.fullLen." + level, val);
  }

  /**
   * Copies only the map; the color fields come from their own initializers, so the copy has the
   * same defaults.
   */
  public Options(Options options) {
    values = new HashMap(options.values);
  }

  public Options(String optionsFile) {
    values = new HashMap();

    // The file read is MainWindow.getUserDataPath() followed by "options.ini". If it does not exist,
    // every key below takes its default.
    StringBuffer sb = new StringBuffer();

    sb.append(MainWindow.getUserDataPath()).
       append("options.ini");

    // Without the file the map stays empty here, and every default below applies.
    if (new File(sb.toString()).exists()) {
      BufferedReader bfr = null;
      try {
        // Decoded as UTF-8 explicitly, matching the encoding save writes, so the file reads the
        // same whatever the platform's default charset is.
        bfr = new BufferedReader(new InputStreamReader(new FileInputStream(new File(sb.toString())), "UTF-8"));
        String line;
        int pos;

        // Only the first line that gets past the skip checks is tested for the byte order mark,
        // because the flag is cleared before that test.
        boolean readFirstLine = true;

        while ((line = bfr.readLine()) != null) {
          if (line.equals("")) {
            continue;
          }
          if (line.startsWith(";")) {
            continue;
          }
          // A line whose second character is ';' is skipped too. This covers a comment line whose
          // first character is a leading byte order mark.
          if (line.length() > 1 && line.charAt(1) == ';') {
            continue;
          }
          if (line.length() == 0) {
            continue;
          }
          
          if (readFirstLine) {
            readFirstLine = false;

            if (line.charAt(0) == 65279) {
              // A first line holding only the mark has nothing after it and is skipped.
              // readFirstLine is already false at that point, so a mark on any later line stays in
              // that line's key.
              if (line.length() < 2) {
                continue;
              }
              line = new String(line.substring(1)); // убираем служебный первый символ (BOM)
            }
          }

          // Splits at the first '=', so a value may itself contain '='; "a=b=c" gives key "a" and
          // value "b=c". Neither part is trimmed, so "x = 5" stores key "x " and value " 5".
          pos = line.indexOf('=');
          if (pos == -1) {
            continue;
          }

          String variableName = line.substring(0, pos);
          String variableValue = line.substring(pos + 1);

          // Empty or single-space values are dropped, so the key falls back to its default below.
          if (variableValue.equals("") || variableValue.equals(" ")) {
            continue;
          }

          if (pos != -1) {
            // A key repeated in the file keeps its last value, because put replaces the earlier
            // one.
            values.put(variableName, variableValue);
          }
        }
      } catch (Exception e) {
        // Any read or decode failure is logged and parsing stops, keeping the pairs read so far.
        // The defaults below then fill in the rest.
        MainWindow.logError(e);
      } finally {
        if (bfr != null) {
          try {
            bfr.close();
          } catch (IOException e) {
            MainWindow.logError(e);
          }
        }
      }
    }

    if (!values.containsKey("lic.agree.mySimula 2012.09.19")) {
      values.put("lic.agree.mySimula 2012.09.19", "false");
    }

    // x and y are reset together when either is missing, so a stored coordinate is never paired
    // with a default one. Both get -1.
    if (!values.containsKey("x") || !values.containsKey("y")) {
      values.put("x", "-1");
      values.put("y", "-1");
    }

    if (!values.containsKey("width")) {
      values.put("width", "1045");
    }
    if (!values.containsKey("height")) {
      values.put("height", "21");
    }

    if (!values.containsKey("addSizeVal")) {
      // Stores "24,321", a comma pair in the format getDimension reads.
      setDefaultAddSize();
    }

    if (!values.containsKey("language")) {
      values.put("language", ResourceLoader.defaultLanguage());
    }

    if (!values.containsKey("when")) {
      values.put("when", String.valueOf(System.currentTimeMillis()));
    }

    // Forced on every load, replacing whatever the file held.
    values.put("alwaysOnTop", "false");

    if (!values.containsKey("askExit")) {
      values.put("askExit", "true");
    }

    if (!values.containsKey("autoCheckUpdate")) {
      values.put("autoCheckUpdate", "true");
    }

    if (!values.containsKey("zagged")) {
      values.put("zagged", "false");
    }

    if (!values.containsKey("dsplSecondTextArea")) {
      values.put("dsplSecondTextArea", "true");
    }

    if (!values.containsKey("miniWindow")) {
      values.put("miniWindow", "false");
    }

    if (!values.containsKey("interfaceIt")) {
      values.put("interfaceIt", UIManager.getSystemLookAndFeelClassName());
    }

    if (!values.containsKey("soundAll")) {
      values.put("soundAll", "true");
    }
    if (!values.containsKey("soundError")) {
      values.put("soundError", "true");
    }

    if (!values.containsKey("wordWrap")) {
      values.put("wordWrap", "true");
    }

    if (!values.containsKey("keybVisible")) {
      values.put("keybVisible", "true");
    }

    if (!values.containsKey("keybHelp")) {
      values.put("keybHelp", "true");
    }

    if (!values.containsKey("keybEarlySpace")) {
      values.put("keybEarlySpace", "false");
    }

    if (!values.containsKey("keybFlat")) {
      values.put("keybFlat", "false");
    }

    if (!values.containsKey("modeBacksp")) {
      values.put("modeBacksp", "false");
    }

    // Forced to "true" on every load, whatever the file says.
    values.put("correctErrors", "true");

    if (!values.containsKey("background")) {
      values.put("background", "img");
    }

    if (!values.containsKey("pathBackground")) {
      setDefaultBackgroundPath();
    }

    if (!values.containsKey("popup.flat")) {
      values.put("popup.flat", "false");
    }

    if (!values.containsKey("colorBackground")) {
      // Colors are stored as lowercase hex without alpha or leading zeros; Color.RED gives
      // "ff0000" and Color.BLACK gives "0". getColor parses both back.
      values.put("colorBackground", toHexString(backgroundColor));
    }

    if (!values.containsKey("colorProgress")) {
      values.put("colorProgress", toHexString(progressColor));
    }

    if (!values.containsKey("cursorOk")) {
      values.put("cursorOk", toHexString(cursorOkColor));
    }

    if (!values.containsKey("cursorError")) {
      values.put("cursorError", toHexString(cursorErrorColor));
    }

    if (!values.containsKey("cursorBack")) {
      values.put("cursorBack", toHexString(cursorBackColor));
    }

    if (!values.containsKey("colorBackFieldFirst")) {
      values.put("colorBackFieldFirst", toHexString(backFieldFirstColor));
    }

    if (!values.containsKey("colorFieldError")) {
      values.put("colorFieldError", toHexString(fieldErrorColor));
    }

    if (!values.containsKey("colorKeyL2")) {
      values.put("colorKeyL2", toHexString(keyL2Color));
    }

    if (!values.containsKey("colorKeyL3")) {
      values.put("colorKeyL3", toHexString(keyL3Color));
    }

    if (!values.containsKey("colorKeyL4")) {
      values.put("colorKeyL4", toHexString(keyL4Color));
    }

    if (!values.containsKey("colorKeyL5")) {
      values.put("colorKeyL5", toHexString(keyL5Color));
    }

    if (!values.containsKey("colorKeyR2")) {
      values.put("colorKeyR2", toHexString(keyR2Color));
    }

    if (!values.containsKey("colorKeyR3")) {
      values.put("colorKeyR3", toHexString(keyR3Color));
    }

    if (!values.containsKey("colorKeyR4")) {
      values.put("colorKeyR4", toHexString(keyR4Color));
    }

    if (!values.containsKey("colorKeyR5")) {
      values.put("colorKeyR5", toHexString(keyR5Color));
    }

    if (!values.containsKey("colorKeySpace")) {
      values.put("colorKeySpace", toHexString(keySpaceColor));
    }

    if (!values.containsKey("colorKeyOther")) {
      values.put("colorKeyOther", toHexString(keyOtherColor));
    }

    if (!values.containsKey("colorKeySuccess")) {
      values.put("colorKeySuccess", toHexString(keySuccessColor));
    }

    if (!values.containsKey("colorKeyError")) {
      values.put("colorKeyError", toHexString(keyErrorColor));
    }

    if (!values.containsKey("colorFontBottom")) {
      values.put("colorFontBottom", toHexString(Color.WHITE));
    }

    if (!values.containsKey("colorFontTopLeft")) {
      values.put("colorFontTopLeft", toHexString(Color.BLACK));
    }

    if (!values.containsKey("colorFontTopCenter")) {
      values.put("colorFontTopCenter", toHexString(Color.BLACK));
    }

    if (!values.containsKey("colorFontProgress")) {
      values.put("colorFontProgress", toHexString(Color.BLACK));
    }

    if (!values.containsKey("colorFontResult")) {
      values.put("colorFontResult", toHexString(Color.BLACK));
    }

    if (!values.containsKey("colorFontAbout")) {
      values.put("colorFontAbout", toHexString(Color.BLACK));
    }

    if (!values.containsKey("fontSize")) {
      // "20" on screens wider than 1024 pixels, otherwise "16".
      values.put("fontSize", getDefaultFontSize());
    }

    if (!values.containsKey("fontBold")) {
      values.put("fontBold", "true");
    }

    if (!values.containsKey("maxWidthTextFields")) {
      values.put("maxWidthTextFields", getDefaultMaxWidth());
    }

    if (!values.containsKey("maxRowsCount")) {
      values.put("maxRowsCount", "5");
    }

    if (!values.containsKey("mode")) {
      values.put("mode", "0");
    }

    if (!values.containsKey("indexLayout")) {
      values.put("indexLayout", "-3");
    }

    if (!values.containsKey("realSpeed")) {
      values.put("realSpeed", "true");
    }

    if (!values.containsKey("speedVal")) {
      values.put("speedVal", "100");
    }
    
    if (!values.containsKey("fullScreen")) {
      // On screens 1024 pixels wide or narrower, stat.fullScreen becomes "true", and otherwise
      // "false". fullScreen itself ends as "false" because the last put replaces the first. The
      // block runs only when fullScreen is absent, and it then replaces any stat.fullScreen read
      // from the file.
      String str = (isWideScreen() ? "false" : "true");
      values.put("fullScreen", str);
      values.put("stat.fullScreen", str);
      values.put("fullScreen", "false");
    }

    if (!values.containsKey("speedPerWords")) {
      values.put("speedPerWords", "false");
    }

    if (!values.containsKey("rendering")) {
      values.put("rendering", "true");
    }

    if (!values.containsKey("backgroundImgVariant")) {
      values.put("backgroundImgVariant", "0");
    }

    // Each mode option is checked on its own, so a file that sets only some options of a mode
    // keeps them and gets defaults for the rest.
    if (!hasModeKey(0, ".strLenght")) {
      setStrLength(0, 100);
    }
    if (!hasModeKey(0, ".backspace")) {
      setBackspace(0, false);
    }
    // Forced to false for mode 0 on every load, unlike the other mode 0 options.
    setPunctuation(0, false);
    if (!hasModeKey(0, ".exactly")) {
      setExactly(0, true);
    }
    if (!hasModeKey(0, ".showStat")) {
      setShowStat(0, true);
    }
    if (!hasModeKey(0, ".showStatAfter")) {
      setShowStatAfter(0, 5);
    }

    if (!hasModeKey(1, ".strLenght")) {
      setStrLength(1, 200);
    }
    if (!hasModeKey(1, ".backspace")) {
      setBackspace(1, true);
    }
    if (!hasModeKey(1, ".punctuation")) {
      setPunctuation(1, true);
    }
    if (!hasModeKey(1, ".exactly")) {
      setExactly(1, false);
    }
    if (!hasModeKey(1, ".showStat")) {
      setShowStat(1, true);
    }
    if (!hasModeKey(1, ".showStatAfter")) {
      setShowStatAfter(1, 10);
    }

    if (!hasModeKey(2, ".strLenght")) {
      setStrLength(2, 300);
    }
    if (!hasModeKey(2, ".backspace")) {
      setBackspace(2, true);
    }
    if (!hasModeKey(2, ".punctuation")) {
      setPunctuation(2, true);
    }
    if (!hasModeKey(2, ".exactly")) {
      setExactly(2, false);
    }
    if (!hasModeKey(2, ".showStat")) {
      setShowStat(2, true);
    }
    if (!hasModeKey(2, ".showStatAfter")) {
      setShowStatAfter(2, 10);
    }

    if (!hasModeKey(3, ".strLenght")) {
      setStrLength(3, 300);
    }
    if (!hasModeKey(3, ".backspace")) {
      setBackspace(3, true);
    }
    // Forced to true for mode 3 on every load.
    setPunctuation(3, true);
    if (!hasModeKey(3, ".exactly")) {
      setExactly(3, false);
    }
    if (!hasModeKey(3, ".showStat")) {
      setShowStat(3, true);
    }
    if (!hasModeKey(3, ".showStatAfter")) {
      setShowStatAfter(3, 10);
    }

    // As with x and y, the pair is reset together when either half is missing.
    if (!values.containsKey("stat.x") || !values.containsKey("stat.y")) {
      setDefaultStatPosition();
    }
    // Width tiers follow the screen width: 1280 gives "1065", 1024 gives "1024" (wider than 800
    // but not wider than 1024), and 800 gives "800". Width and height are checked separately here,
    // whereas setDefaultStatSize sets both together and also sets stat.fullScreen.
    if (!values.containsKey("stat.width")) {
      if (isMediumScreen()) {
        if (isWideScreen()) {
          values.put("stat.width", "1065");
        }
        else {
          values.put("stat.width", "1024");
        }
      }
      else {
        values.put("stat.width", "800");
      }
    }
    if (!values.containsKey("stat.height")) {
      if (isTallScreen()) {
        values.put("stat.height", "635");
      }
      else {
        values.put("stat.height", "600");
      }
    }

    if (!values.containsKey("stat.divLoc1")) {
      values.put("stat.divLoc1", "190");
    }

    if (!values.containsKey("stat.divLoc2")) {
      values.put("stat.divLoc2", "260");
    }

    if (!values.containsKey("stat.divLocTable")) {
      values.put("stat.divLocTable", "635");
    }

    if (!values.containsKey("stat.drawCursor")) {
      values.put("stat.drawCursor", "true");
    }

    if (!values.containsKey("stat.interval")) {
      values.put("stat.interval", "1");
    }

    if (!values.containsKey("stat.fullScreen")) {
      values.put("stat.fullScreen", "false");
    }

    if (!values.containsKey("stat.smoothingValue")) {
      values.put("stat.smoothingValue", "0.1");
    }

    if (!values.containsKey("stat.smoothingSpeed")) {
      values.put("stat.smoothingSpeed", "false");
    }

    if (!values.containsKey("stat.smoothingArhyt")) {
      values.put("stat.smoothingArhyt", "false");
    }

    if (!values.containsKey("stat.smoothingError")) {
      values.put("stat.smoothingError", "false");
    }

    if (!values.containsKey("stat.stepAuto")) {
      values.put("stat.stepAuto", "true");
    }

    if (!values.containsKey("stat.stepValue")) {
      values.put("stat.stepValue", "3");
    }

    if (!values.containsKey("stat.maxErrorValue")) {
      values.put("stat.maxErrorValue", "10.0");
    }

    if (!values.containsKey("stat.divOnlyMode")) {
      values.put("stat.divOnlyMode", "false");
    }

    if (!values.containsKey("stat.mode")) {
      values.put("stat.mode", "-1");
    }

    if (!values.containsKey("stat.source")) {
      values.put("stat.source", "-1");
    }

    if (!values.containsKey("stat.version")) {
      values.put("stat.version", "0");
    }

    // help.x and help.y are reset together through setDefaultHelpPosition, which writes -1 for
    // both.
    if (!values.containsKey("help.x") || !values.containsKey("help.y")) {
      setDefaultHelpPosition();
    }

    // A missing width or height resets both, and also help.fullScreen, through setDefaultHelpSize.
    // help.fullScreen is then present, so the check below leaves it alone.
    if (!values.containsKey("help.width") || !values.containsKey("help.height")) {
      setDefaultHelpSize();
    }

    if (!values.containsKey("help.fullScreen")) {
      values.put("help.fullScreen", "false");
    }
  }

  private String getDefaultMaxWidth() {
    if (isWideScreen()) {
      return "1040";
    }

    // Screens up to 1024 pixels wide get the screen width minus 40; 1024 gives "984". Wider
    // screens get a fixed "1040".
    return String.valueOf(Toolkit.getDefaultToolkit().getScreenSize().width - 40);
  }

  private String getDefaultFontSize() {
    if (isWideScreen()) {
      return "20";
    }

    return "16";
  }

  /**
   * Each of these checks queries the toolkit afresh and uses a strict comparison, so exactly 1024
   * wide is not wide. getScreenSize throws HeadlessException when no display is available, and the
   * constructor does not catch it.
   */
  private static boolean isWideScreen() {
    return (Toolkit.getDefaultToolkit().getScreenSize().width > 1024);
  }

  private static boolean isMediumScreen() {
    return (Toolkit.getDefaultToolkit().getScreenSize().width > 800);
  }

  private static boolean isTallScreen() {
    return (Toolkit.getDefaultToolkit().getScreenSize().height > 600);
  }

  private static String toHexString(Color color) {
    // The mask drops the alpha byte before formatting, so the text holds only the red, green and
    // blue bytes.
    return Integer.toHexString(0x00FFFFFF & color.getRGB());
  }

  public final void setDefaultAddSize() {
    // Width and height as a comma pair; getDimension turns this into a 24 x 321 Dimension.
    values.put("addSizeVal", "24,321");
  }

  public final void setDefaultStatPosition() {
    values.put("stat.x", "-1");
    values.put("stat.y", "-1");
  }

  public final void setDefaultHelpPosition() {
    values.put("help.x", "-1");
    values.put("help.y", "-1");
  }

  /**
   * Uses the same width and height tiers as the constructor. It also sets stat.fullScreen to
   * "true" on screens 1024 pixels wide or narrower.
   */
  public final void setDefaultStatSize() {
    if (isMediumScreen()) {
      if (isWideScreen()) {
        values.put("stat.width", "1065");
      }
      else {
        values.put("stat.width", "1024");
      }
    }
    else {
      values.put("stat.width", "800");
    }
    if (isTallScreen()) {
      values.put("stat.height", "635");
    }
    else {
      values.put("stat.height", "600");
    }

    String isPreMedium = (isWideScreen() ? "false" : "true");
    values.put("stat.fullScreen", isPreMedium);
  }

  /**
   * help.fullScreen ends "true" unless the screen is both wider than 800 and taller than 600.
   * Smaller screens get 800 x 600 as the size to restore to.
   */
  public final void setDefaultHelpSize() {
    // On a 1024 x 600 screen, the first put writes "false" and the width becomes 860 because the
    // width exceeds 800. The height is not above 600, so the height becomes 600 and
    // help.fullScreen ends "true".
    String isPreMedium = (isMediumScreen() ? "false" : "true");
    values.put("help.fullScreen", isPreMedium);

    if (isMediumScreen()) {
      values.put("help.width", "860");
    }
    else {
      values.put("help.fullScreen", "true");
      values.put("help.width", "800");
    }
    if (isTallScreen()) {
      values.put("help.height", "700");
    }
    else {
      values.put("help.fullScreen", "true");
      values.put("help.height", "600");
    }
  }

  /**
   * Writes the same three values the constructor uses as defaults.
   */
  public final void setDefaultStatDivLocs() {
    // DIV LOC
    values.put("stat.divLoc1", "190");
    values.put("stat.divLoc2", "260");
    values.put("stat.divLocTable", "635");
  }

  public final void setDefaultMaxError() {
    values.put("stat.maxErrorValue", "10.0");
  }

  /**
   * Fills the keys for MainWindow.getKeyboardCode() only where absent, so calling it again keeps user
   * choices. An existing non-numeric level, pointer or fullLen value makes getInteger throw.
   */
  public final void initModeDefaults() {
    // MainWindow.getKeyboardCode() is read again for each key, so all keys land under one code
    // only if it stays the same during the call.
    if (getInteger("mode.0.level." + MainWindow.getKeyboardCode()) == null) {
      setInt("mode.0.level." + MainWindow.getKeyboardCode(), 1);
    }

    if (getString("mode.0.path.vcbl." + MainWindow.getKeyboardCode()) == null) {
      setMode0VcblPath(MainWindow.getKeyboardCode());
    }

    if (getString("mode.1.path." + MainWindow.getKeyboardCode()) == null) {
      setMode1Path(MainWindow.getKeyboardCode());
    }

    if (getBoolean("mode.1.IS.path." + MainWindow.getKeyboardCode()) == null) {
      setBoolean("mode.1.IS.path." + MainWindow.getKeyboardCode(), true);
    }

    if (getString("mode.2.path." + MainWindow.getKeyboardCode()) == null) {
      setMode2Path(MainWindow.getKeyboardCode());
    }
    // Each source key is seeded only when absent, so a source value set earlier survives repeated
    // calls.
    if (getString("mode.2.source." + MainWindow.getKeyboardCode()) == null) {
      setString("mode.2.source." + MainWindow.getKeyboardCode(), "path");
    }

    if (getString("mode.3.path." + MainWindow.getKeyboardCode()) == null) {
      setMode3Path(MainWindow.getKeyboardCode());
    }
    if (getString("mode.3.source." + MainWindow.getKeyboardCode()) == null) {
      setString("mode.3.source." + MainWindow.getKeyboardCode(), "path");
    }
    if (getInteger("mode.3.pointer." + MainWindow.getKeyboardCode()) == null) {
      setInt("mode.3.pointer." + MainWindow.getKeyboardCode(), 0);
    }
    if (getInteger("mode.3.fullLen." + MainWindow.getKeyboardCode()) == null) {
      setFullLength(MainWindow.getKeyboardCode(), 1);
    }
    if (getBoolean("mode.3.useBR." + MainWindow.getKeyboardCode()) == null) {
      setBoolean("mode.3.useBR." + MainWindow.getKeyboardCode(), true);
    }

  }

  /**
   * Overwrites without checking, unlike the constructor. Window geometry, mode, statistics and
   * color keys are left untouched.
   */
  public final void resetGeneralDefaults() {
    values.put("language", ResourceLoader.defaultLanguage());  
    values.put("alwaysOnTop", "false");
    values.put("askExit", "true");
    values.put("autoCheckUpdate", "true");
    values.put("zagged", "false");

    values.put("dsplSecondTextArea", "true");
    values.put("miniWindow", "false");
    values.put("interfaceIt", UIManager.getSystemLookAndFeelClassName());

    values.put("soundAll", "true");
    values.put("soundError", "true");

    values.put("wordWrap", "true");

    values.put("fontSize", getDefaultFontSize());
    values.put("fontBold", "true");

    values.put("maxWidthTextFields", getDefaultMaxWidth());
    values.put("maxRowsCount", "5");
  }

  /**
   * Also restores correctErrors, which the constructor already forces to "true" on each load.
   */
  public final void resetKeyboardDefaults() {
    values.put("keybVisible", "true");
    values.put("keybHelp", "true");
    values.put("keybEarlySpace", "false");
    values.put("keybFlat", "false");

    values.put("speedPerWords", "false");
    values.put("realSpeed", "true");
    values.put("speedVal", "100");

    values.put("correctErrors", "true");
    values.put("modeBacksp", "false");
  }

  /**
   * Resets the background image settings along with the colors. The colorFont keys are not reset
   * here.
   */
  public final void resetColorDefaults() {
    values.put("colorBackground", toHexString(backgroundColor));
    values.put("background", "img");
    setDefaultBackgroundPath();
    values.put("backgroundImgVariant", "0");
    values.put("rendering", "true");

    values.put("colorProgress", toHexString(progressColor));

    values.put("cursorBack", toHexString(cursorBackColor));
    values.put("cursorOk", toHexString(cursorOkColor));
    values.put("cursorError", toHexString(cursorErrorColor));

    values.put("colorBackFieldFirst", toHexString(backFieldFirstColor));
    values.put("colorFieldError", toHexString(fieldErrorColor));

    values.put("colorKeyL5", toHexString(keyL5Color));
    values.put("colorKeyL4", toHexString(keyL4Color));
    values.put("colorKeyL3", toHexString(keyL3Color));
    values.put("colorKeyL2", toHexString(keyL2Color));
    values.put("colorKeyR2", toHexString(keyR2Color));
    values.put("colorKeyR3", toHexString(keyR3Color));
    values.put("colorKeyR4", toHexString(keyR4Color));
    values.put("colorKeyR5", toHexString(keyR5Color));
    values.put("colorKeySuccess", toHexString(keySuccessColor));
    values.put("colorKeyError", toHexString(keyErrorColor));
    values.put("colorKeySpace", toHexString(keySpaceColor));
    values.put("colorKeyOther", toHexString(keyOtherColor));
  }

  private void setDefaultBackgroundPath() {
    values.put("pathBackground", "background.png");
  }

  /**
   * pathBackground is always present after construction, which matters because new File throws on
   * null. A relative path such as the default "background.png" is resolved against the working
   * directory. When no file exists there, the bundled image from ResourceLoader is used instead.
   */
  public final Image getBackgroundImage() {
    String path = getString("pathBackground");
    if (!new File(path).exists()) {
      return ResourceLoader.loadIcon("background.png").getImage();
    }

    return new ImageIcon(path).getImage();
  }

  /**
   * A null argument writes to the same options.ini the constructor reads.
   */
  public final void save(String optionsFile) {
    StringBuffer sb = new StringBuffer();

    if (optionsFile != null) {
      sb.append(optionsFile);
    }
    else {
      sb.append(MainWindow.getUserDataPath()).
         append("options.ini");
    }

    BufferedWriter bfw = null;
    try {
      // Opening the stream truncates the existing file. If opening fails, the error is logged and
      // nothing is written.
      bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(sb.toString())), "UTF-8"));
    } catch (Exception e) {
      MainWindow.logError(e);
    }
    if (bfw == null) {
      return;
    }
    try {
      Set entrySet = values.entrySet();
      Iterator iterator = entrySet.iterator();
      ArrayList coll = new ArrayList();

      while (iterator.hasNext()) {
        Map.Entry me = (Map.Entry) iterator.next();

        // Each line is key=value ending in "\n", the format the constructor parses. Because that
        // parser splits at the first '=', a key containing '=' would not read back under the same
        // name.
        coll.add(me.getKey() + "=" + me.getValue() + "\n");
      }

      // lines are written sorted by key
      Collections.sort(coll);

      iterator = coll.iterator();
      while (iterator.hasNext()) {
        bfw.write((String) iterator.next());
      }
    } catch (IOException ex) {
      MainWindow.logError(ex);
    } finally {
      if (bfw != null) {
        try {
          bfw.close();
        } catch (IOException ex) {
          MainWindow.logError(ex);
        }
      }
    }
  }

  /**
   * Reads options.ini again, with the same defaults and forced values as at start. Values set
   * since the last save are lost, so callers save first.
   */
  public final void reload() {
    // Builds a throwaway Options and keeps only its map, so code holding a reference to this
    // object sees the reloaded values.
    values = new Options((String) null).values;
  }

  public final void setColor(String name, Color color) {
    values.put(name, toHexString(color));
  }

  public final void setString(String name, String string) {
    values.put(name, string);
  }

  public final void setBoolean(String name, boolean aBoolean) {
    values.put(name, String.valueOf(aBoolean));
  }

  public final void setInt(String name, int i) {
    values.put(name, String.valueOf(i));
  }

  public final void setLong(String name, long i) {
    values.put(name, String.valueOf(i));
  }

  public final void setFloat(String name, float val) {
    // String.valueOf gives text such as "0.1", which getFloat parses back.
    values.put(name, String.valueOf(val));
  }

  public final void setDimension(String name, Dimension dim) {
    // Writes "width,height", the format getDimension splits.
    values.put(name, new StringBuilder().append(dim.width).append(",").append(dim.height).toString());
  }

  /**
   * Accepts both decimal "r,g,b" triples and hex; "255,0,0" and "ff0000" both give red, with full
   * alpha. A missing key throws NullPointerException at contains, and a triple with fewer than
   * three parts throws ArrayIndexOutOfBoundsException.
   */
  public final Color getColor(String option) {
    String str = (String) values.get(option);

    if (str.contains(",")) {
      String[] temp = str.split(",");

      return new Color(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
    }

    return new Color(Integer.parseInt(str, 16));
  }

  public final String getString(String string) {
    return (String) values.get(string);
  }

  /**
   * Returns null only for a missing key. Any text other than "true" (ignoring case) reads as false
   * rather than failing.
   */
  public final Boolean getBoolean(String string) {
    if (values.get(string) != null) {
      return Boolean.parseBoolean((String) values.get(string));
    }

    return null;
  }

  /**
   * Unlike getBoolean, a non-numeric value throws NumberFormatException, and so does one with
   * surrounding spaces.
   */
  public final Integer getInteger(String string) {
    if (values.get(string) != null) {
      return Integer.valueOf((String) values.get(string));
    }

    return null;
  }

  /**
   * Null for a missing key; text that is not a whole number throws NumberFormatException.
   */
  public final Long getLong(String string) {
    if (values.get(string) != null) {
      return Long.parseLong((String) values.get(string));
    }

    return null;
  }

  public final Float getFloat(String string) {
    if (values.get(string) != null) {
      return Float.parseFloat((String) values.get(string));
    }

    return null;
  }

  /**
   * "24,321" gives a 24 x 321 Dimension. A value without a comma returns null, parts after the
   * second are ignored, and non-numeric parts throw NumberFormatException.
   */
  public final Dimension getDimension(String string) {
    if (values.get(string) != null) {
      String[] temp = ((String) values.get(string)).split(",");

      if (temp.length < 2) {
        return null;
      }

      return new Dimension(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
    }

    return null;
  }
}
