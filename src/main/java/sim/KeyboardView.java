package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * On-screen keyboard of one layout file (format described at the top of layouts/EN.basic.xml).
 * Keys take the colour of their finger zone; hints ring the next key, presses flash it in the
 * success or error colour. The layout's own characters win over the system keymap.
 */
public final class KeyboardView extends JPanel {
	// velikost klávesy při měřítku 1
	private static final int UNIT = 47;
	
	private String code, variant, layoutName;
	// písmena přidaná jednotlivými úrovněmi
	private List<String> levels = new ArrayList<String>();
	
	// one entry per key, all lists in the same order
	private List<KeyButton> keys = new ArrayList<KeyButton>();
	private List<Integer> keyCodes = new ArrayList<Integer>(), locations = new ArrayList<Integer>();
	// plain, Shift, AltGr, Shift+AltGr; null where the key types nothing
	private List<Character[]> chars = new ArrayList<Character[]>();
	private List<String> fingers = new ArrayList<String>();
	private List<KeyButton> held = new ArrayList<KeyButton>();
	
	public KeyboardView(String layoutFile, float scale) {
		setLayout(null);
		setOpaque(false);
		Element root;
		try {
			root = LayoutLoader.readLayout(layoutFile).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("layout " + layoutFile, e);
		}
		code = root.getAttribute("code");
		variant = root.getAttribute("variant");
		layoutName = root.getAttribute("name");
		
		NodeList list = root.getElementsByTagName("level");
		for (int i = 0; i < list.getLength(); i++)
			levels.add(list.item(i).getTextContent().trim());
		
		int height = Math.round(UNIT * scale), width = 0, y = 0;
		NodeList rows = root.getElementsByTagName("row");
		for (int r = 0; r < rows.getLength(); r++, y += height) {
			NodeList row = ((Element) rows.item(r)).getElementsByTagName("key");
			int x = 0;
			for (int k = 0; k < row.getLength(); k++) {
				Element key = (Element) row.item(k);
				int w = Math.round(UNIT * scale * (key.hasAttribute("width") ? Float.parseFloat(key.getAttribute("width")) : 1));
				KeyButton button = addKey(key, new Dimension(w, height), scale);
				button.setBounds(x, y, w, height);
				x += w;
			}
			width = Math.max(width, x);
		}
		setPreferredSize(new Dimension(width, y));
	}
	
	private KeyButton addKey(Element key, Dimension size, float scale) {
		int vk;
		try {
			vk = KeyEvent.class.getField("VK_" + key.getAttribute("code")).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("key code " + key.getAttribute("code"), e);
		}
		String location = key.getAttribute("location");
		Character[] c = new Character[4];
		String[] attr = { "plain", "shift", "altgr", "shiftaltgr" };
		for (int i = 0; i < 4; i++)
			if (key.getAttribute(attr[i]).length() > 0)
				c[i] = Character.valueOf(key.getAttribute(attr[i]).charAt(0));
		String finger = key.hasAttribute("finger") ? key.getAttribute("finger") : "0";
		
		KeyButton button;
		if (key.hasAttribute("label")) {
			button = new KeyButton(key.getAttribute("label"), null, null, null, 0, zoneColor(finger), size,
			 null, -1, Math.round(12 * scale), new Dimension(Math.round(7 * scale), Math.round(28 * scale)), 0);
		} else if (c[1] == null || c[1].toString().equals(c[0].toString().toUpperCase())) {
			// písmeno: jen velké písmeno jako na klávesnici
			button = new KeyButton(String.valueOf(c[1] == null ? c[0] : c[1]), null, label(c[2]), null, Math.round(16 * scale),
			 zoneColor(finger), size, null, -1, Math.round(20 * scale), new Dimension(Math.round(17 * scale), Math.round(30 * scale)),
			 vk == KeyEvent.VK_F || vk == KeyEvent.VK_J ? 1 : 0);
		} else {
			button = new KeyButton(label(c[0]), label(c[1]), label(c[2]), label(c[3]), Math.round(17 * scale),
			 zoneColor(finger), size, null, -1, Math.round(16 * scale), new Dimension(Math.round(9 * scale), Math.round(20 * scale)), 0);
		}
		button.addMouseListener(new KeyHoverListener(this, button));
		add(button);
		keys.add(button);
		keyCodes.add(Integer.valueOf(vk));
		locations.add(Integer.valueOf(location.equals("left") ? KeyEvent.KEY_LOCATION_LEFT
		 : location.equals("right") ? KeyEvent.KEY_LOCATION_RIGHT : KeyEvent.KEY_LOCATION_STANDARD));
		chars.add(c);
		fingers.add(finger);
		return button;
	}
	
	private static String label(Character c) {
		return c == null ? null : c.toString();
	}
	
	// barva prstové zóny: L2..R5, 1 mezerník, jinak ostatní
	private static Color zoneColor(String finger) {
		if (finger.equals("1"))
			return MainWindow.settings.getColor("colorKeySpace");
		if (finger.length() == 2)
			return MainWindow.settings.getColor("colorKey" + finger);
		return MainWindow.settings.getColor("colorKeyOther");
	}
	
	public String getCode() { return code; }
	public String getVariant() { return variant; }
	public String getLayoutName() { return layoutName; }
	
	// počet úrovní lekcí
	public int getLength() { return levels.size(); }
	
	/**
	 * Letters allowed at the 1-based level: those of that level and of all levels before it. A
	 * level outside the layout's range is taken as the nearest one.
	 */
	public String getTextAt(int level) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < levels.size() && (i < level || i == 0); i++)
			text.append(levels.get(i));
		return text.toString();
	}
	
	/**
	 * The character the layout gives the key code, or null when the layout has none (Ctrl and
	 * left Alt combinations type nothing here).
	 */
	public Character translateKey(int keyCode, boolean alt, boolean altGr, boolean ctrl, boolean shift) {
		if (ctrl || alt && !altGr)
			return null;
		int i = find(KeyEvent.KEY_LOCATION_STANDARD, keyCode);
		if (i < 0)
			return null;
		return chars.get(i)[(shift ? 1 : 0) + (altGr ? 2 : 0)];
	}
	
	// index of the key; the location only tells apart keys with the same code
	private int find(int location, int keyCode) {
		if (keyCode == KeyEvent.VK_ALT_GRAPH) {
			keyCode = KeyEvent.VK_ALT;
			location = KeyEvent.KEY_LOCATION_RIGHT;
		}
		int found = -1;
		for (int i = 0; i < keys.size(); i++)
			if (keyCodes.get(i).intValue() == keyCode) {
				if (locations.get(i).intValue() == location)
					return i;
				if (found < 0)
					found = i;
			}
		return found;
	}
	
	// index of the key typing c and its level (0-3), or null
	private int[] findChar(char c) {
		for (int level = 0; level < 4; level++)
			for (int i = 0; i < keys.size(); i++)
				if (chars.get(i)[level] != null && chars.get(i)[level].charValue() == c)
					return new int[] { i, level };
		return null;
	}
	
	// the key that types c, or null
	public KeyButton getKey(char c) {
		int[] k = findChar(c);
		return k == null ? null : keys.get(k[0]);
	}
	
	private void press(int location, int keyCode, Color color, boolean hideBorder) {
		int i = find(location, keyCode);
		if (i < 0)
			return;
		keys.get(i).press(hideBorder, color);
		if (!held.contains(keys.get(i)))
			held.add(keys.get(i));
	}
	
	public void pressCorrect(int location, int keyCode) {
		press(location, keyCode, MainWindow.settings.getColor("colorKeySuccess"), true);
	}
	
	public void pressWrong(int location, int keyCode) {
		press(location, keyCode, MainWindow.settings.getColor("colorKeyError"), true);
	}
	
	// klávesa bez znaku (modifikátor, funkční klávesa) jen zamáčknutá
	public void pressKey(int location, int keyCode) {
		int i = find(location, keyCode);
		if (i >= 0)
			press(location, keyCode, zoneColor(fingers.get(i)).darker(), false);
	}
	
	// po konci textu: stisk se jen ukáže šedě
	public void pressLockedKey(int location, int keyCode) {
		press(location, keyCode, Color.LIGHT_GRAY, true);
	}
	
	public void releaseKey(int location, int keyCode) {
		int i = find(location, keyCode);
		if (i < 0)
			return;
		keys.get(i).release();
		keys.get(i).setBaseColor(zoneColor(fingers.get(i)));
		held.remove(keys.get(i));
	}
	
	public void releaseKeys() {
		for (KeyButton key : keys)
			key.release();
		held.clear();
		clearHighlight();
	}
	
	// presses, rings and marks back to the start
	public void reset() {
		releaseKeys();
		clearHelp();
	}
	
	/**
	 * Re-reads the zone colour of a finger group ("L2".."R5", "1" space, "0" other, "ALL"). With
	 * null nothing changes: the success and error colours are read on each press.
	 */
	public void updateColors(String group) {
		if (group == null)
			return;
		for (int i = 0; i < keys.size(); i++)
			if (group.equals("ALL") || group.equals(fingers.get(i))
			 || group.equals("0") && !fingers.get(i).equals("1") && fingers.get(i).length() != 2)
				keys.get(i).setBaseColor(zoneColor(fingers.get(i)));
	}
	
	// flat or raised keys after the option changed
	public void refreshStyle() {
		for (KeyButton key : keys)
			key.refreshFlatKeys();
	}
	
	/**
	 * Briefly shows the key that types the given text (its first character) as pressed.
	 */
	public void flashKey(String key) {
		final int[] k = key == null || key.length() == 0 ? null : findChar(key.charAt(0));
		if (k == null)
			return;
		keys.get(k[0]).press(false, zoneColor(fingers.get(k[0])).darker());
		Timer timer = new Timer(150, new KeyReleaseTask(keys.get(k[0])));
		timer.setRepeats(false);
		timer.start();
	}
	
	/**
	 * Releases the Shift, Ctrl, Alt and AltGr keys that the main window no longer holds.
	 */
	public void refreshModifiers() {
		MainWindow w = MainWindow.instance;
		if (!w.shiftHeld) {
			releaseKey(KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_SHIFT);
			releaseKey(KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_SHIFT);
		}
		if (!w.ctrlHeld) {
			releaseKey(KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_CONTROL);
			releaseKey(KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_CONTROL);
		}
		if (!w.altHeld)
			releaseKey(KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_ALT);
		if (!w.altGrHeld)
			releaseKey(KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT);
	}
	
	public void refreshKeys() {
		for (KeyButton key : keys)
			key.repaint();
	}
	
	// žádné kroužky nápovědy
	public void clearHelp() {
		for (KeyButton key : keys)
			key.hideBorder();
	}
	
	// flash colours off on every key not held down
	public void clearHighlight() {
		for (int i = 0; i < keys.size(); i++)
			if (!held.contains(keys.get(i)))
				keys.get(i).setBaseColor(zoneColor(fingers.get(i)));
	}
	
	// the Enter error mark off
	public void clearPending() {
		int i = find(KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_ENTER);
		if (i >= 0 && !held.contains(keys.get(i)))
			keys.get(i).setBaseColor(zoneColor(fingers.get(i)));
	}
	
	/**
	 * Rings the key of c, and the Shift of the other hand (or AltGr) that the character needs.
	 */
	private void ring(char c) {
		int[] k = findChar(c);
		if (k == null)
			return;
		keys.get(k[0]).setActivePart(-1);
		if (k[1] == 1 || k[1] == 3) {
			int side = fingers.get(k[0]).startsWith("L") ? KeyEvent.KEY_LOCATION_RIGHT : KeyEvent.KEY_LOCATION_LEFT;
			int i = find(side, KeyEvent.VK_SHIFT);
			if (i >= 0)
				keys.get(i).setActivePart(-1);
		}
		if (k[1] >= 2) {
			int i = find(KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT);
			if (i >= 0)
				keys.get(i).setActivePart(-1);
		}
	}
	
	// hint of the expected key after a wrong one, while hints are on
	public void showHint(char c) {
		if (MainWindow.settings.getBoolean("keybHelp"))
			ring(c);
	}
	
	// další klávesa
	public void showNext(char c) {
		clearHelp();
		ring(c);
	}
	
	public void showNewline() {
		clearHelp();
		ring('\n');
	}
	
	// Enter was expected: it keeps the error colour until pressed or cleared
	public void showNewlineError() {
		int i = find(KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_ENTER);
		if (i >= 0) {
			keys.get(i).setBaseColor(MainWindow.settings.getColor("colorKeyError"));
			keys.get(i).setActivePart(-1);
		}
	}
	
	// an error waits for Backspace: only Backspace is ringed
	public void showHelpAll() {
		clearHelp();
		int i = find(KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_BACK_SPACE);
		if (i >= 0)
			keys.get(i).setActivePart(-1);
	}
	
	/**
	 * The thumb that presses the space after c: 0 left, 1 right (the hand that did not type c),
	 * -1 when c is not typed by a finger of one hand. Unless early, the space key shows it.
	 */
	public int checkChar(Character c, boolean early) {
		int[] k = c == null ? null : findChar(c.charValue());
		int side = k == null ? -1 : fingers.get(k[0]).startsWith("L") ? 1 : fingers.get(k[0]).startsWith("R") ? 0 : -1;
		if (!early) {
			clearHelp();
			int i = find(KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_SPACE);
			if (i >= 0)
				keys.get(i).setActivePart(side);
		}
		return side;
	}
}
