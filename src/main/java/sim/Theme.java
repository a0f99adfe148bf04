package sim;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Shared fonts and colours of the windows and dialogs, and a few small helpers: keeping a window
 * on the screen, number formatting and debug output.
 */
public final class Theme {
	
	public static final Font font = new Font("Dialog", Font.PLAIN, 12);
	public static final Font defaultFont = new Font("Dialog", Font.PLAIN, 11);
	public static final Font messageFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font titleFont = new Font("Dialog", Font.BOLD, 12);
	public static final Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	public static final Font labelFont = new Font("Dialog", Font.PLAIN, 10);
	public static final Font progressFont = new Font("Dialog", Font.BOLD, 11);
	public static final Font boldFont = new Font("Dialog", Font.BOLD, 11);
	public static final Font baseFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font altFont = new Font("Dialog", Font.ITALIC, 11);
	public static final Font textFont = new Font("Monospaced", Font.PLAIN, 12);
	public static final Font buttonFont = new Font("Dialog", Font.BOLD, 11);
	public static final Font comboFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font headlineFont = new Font("Dialog", Font.BOLD, 14);
	
	public static final Color borderColor = new Color(160, 160, 160);
	// message dialog backgrounds by message type
	public static final Color infoColor = new Color(225, 235, 250);
	public static final Color errorColor = new Color(250, 220, 220);
	public static final Color questionColor = new Color(230, 240, 225);
	public static final Color completeColor = new Color(220, 245, 220);
	public static final Color warningColor = new Color(250, 240, 210);
	// gradient of boxes and toggle buttons
	public static final Color topColor = new Color(250, 250, 250);
	public static final Color bottomColor = new Color(215, 220, 228);
	public static final Color selectedColor = new Color(170, 200, 240);
	public static final Color buttonTopColor = new Color(252, 252, 252);
	public static final Color buttonBottomColor = new Color(210, 214, 222);
	public static final Color buttonFocusColor = new Color(90, 140, 210);
	// statistics chart
	public static final Color axisColor = new Color(90, 90, 90);
	public static final Color gridColorLight = new Color(225, 225, 225);
	public static final Color textColor = new Color(30, 60, 140);
	/** Background of the input dialogs (user name, user choice). */
	public static final Color inputBackground = new Color(235, 240, 250);
	
	private Theme() {
	}
	
	private static Rectangle screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}
	
	/**
	 * Moves x so that a window of the given width stays on the screen; the left edge wins when it
	 * is wider than the screen.
	 */
	public static int clampX(int x, int width) {
		final Rectangle r = screen();
		return Math.max(r.x, Math.min(x, r.x + r.width - width));
	}
	
	/**
	 * Moves y so that a window of the given height stays on the screen; the top edge wins.
	 */
	public static int clampY(int y, int height) {
		final Rectangle r = screen();
		return Math.max(r.y, Math.min(y, r.y + r.height - height));
	}
	
	/**
	 * At most the given number of decimals, decimal comma, no trailing zeros: 2.5 gives "2,5",
	 * 25.0 gives "25". NaN and infinity come out as their symbols.
	 */
	public static String formatNumber(double value, int decimals) {
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		final DecimalFormat format = new DecimalFormat("0", symbols);
		format.setMaximumFractionDigits(decimals);
		format.setGroupingUsed(false);
		return format.format(value);
	}
	
	/**
	 * Prints only when started with print_stack_trace or print_info_about.
	 */
	public static void debug(String message) {
		if (MainWindow.printTrace || MainWindow.printInfo) {
			System.out.println(message);
		}
	}
}
