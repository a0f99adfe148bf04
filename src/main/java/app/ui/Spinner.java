/*
 * Numeric spinner: a non-focusable text field showing the value next to a small box with up and
 * down arrow buttons. setValue is the single update path: it refreshes the text, enables or
 * disables the arrows and calls the optional change listener. stepUp and stepDown clamp each step
 * to the range. Arrow presses and the mouse wheel on the field reach the spinner through listener
 * classes that are given it at construction. startRepeat runs a RepeatStepListener with the given
 * direction on a 400 ms Swing Timer, replacing any running one.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import sim.ResourceLoader;
import sim.Theme;

public final class Spinner extends JPanel
{
    int minValue;
    int maxValue;
    int value;
    int step;
    JTextField textField;
    private GradientButton upButton;
    private GradientButton downButton;
    private OpaquePanel buttonPanel;
    /**
     * Direction codes: UP holds 1 and DOWN holds 0, the value downDirection returns.
     */
    int UP;
    private int DOWN;
    /**
     * Repeat timer, null when none is running; startRepeat stops an old one before creating the
     * next.
     */
    Timer timer;
    /**
     * Called with a null event after every setValue, steps included.
     */
    private ActionListener changeListener;
    /**
     * Background of the disabled text field, and border colour of the button panel while disabled.
     */
    private static final Color disabledBorderColor;
    private static final Color borderColor;
    static final Color hoverColor;
    static final Color darkColor;
    
    /**
     * fieldWidth is the text field width in pixels; the height is fixed at 20.
     */
    public Spinner(final int value, final int minValue, final int maxValue, final int step, final int fieldWidth) {
        // changeListener is still null when setValue runs at the end of the constructor, so
        // construction fires no change event.
        this.UP = 1;
        this.DOWN = 0;
        this.timer = null;
        this.changeListener = null;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.setLayout(new FlowLayout(0, 0, 0));
        (this.textField = new JTextField()).setFocusable(false);
        this.textField.setFont(Theme.messageFont);
        this.textField.setPreferredSize(new Dimension(fieldWidth, 20));
        this.textField.setHorizontalAlignment(0);
        this.textField.setCursor(Cursor.getPredefinedCursor(8));
        this.textField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Spinner.borderColor));
        this.textField.setBackground(Color.WHITE);
        this.textField.addMouseWheelListener(new WheelScrollListener(this));
        this.add(this.textField);
        final OpaquePanel arrowBox;
        (arrowBox = new OpaquePanel(true, new FlowLayout(FlowLayout.CENTER, 0, 0), new Dimension(18, 20))).setBackground(Color.WHITE);
        arrowBox.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Spinner.borderColor));
        (this.buttonPanel = new OpaquePanel((Boolean)false, new GridLayout(2, 1, 0, 0), new Dimension(17, 18))).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE));
        this.upButton = new GradientButton(this, new Dimension(17, 7), ResourceLoader.loadIcon("s.up.png"));
        this.downButton = new GradientButton(this, new Dimension(17, 7), ResourceLoader.loadIcon("s.down.png"));
        this.buttonPanel.add(this.upButton);
        this.buttonPanel.add(this.downButton);
        this.updateButtons();
        arrowBox.add(this.buttonPanel);
        this.add(arrowBox);
        this.setValue(value);
        this.upButton.addMouseListener(new UpArrowPressListener(this));
        this.downButton.addMouseListener(new DownArrowPressListener(this));
    }
    
    /**
     * Uses equality, so a value set outside the range through setValue leaves both arrows enabled.
     * When min equals max, both are disabled.
     */
    final void updateButtons() {
        if (this.value == this.minValue) {
            this.downButton.setEnabled(false);
        }
        else {
            this.downButton.setEnabled(true);
        }
        if (this.value == this.maxValue) {
            this.upButton.setEnabled(false);
        }
        else {
            this.upButton.setEnabled(true);
        }
    }
    
    public final void startRepeat(final int direction) {
        final RepeatStepListener actionListener = new RepeatStepListener(this, direction);
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        (this.timer = new Timer(400, actionListener)).start();
    }
    
    public final void setChangeListener(final ActionListener changeListener) {
        this.changeListener = changeListener;
    }
    
    /**
     * No clamping here: any int is shown and stored, and only stepUp and stepDown keep to minValue
     * and maxValue.
     */
    public final void setValue(final int n) {
        this.value = n;
        this.textField.setText(String.valueOf(this.value));
        this.updateButtons();
        if (this.changeListener != null) {
            this.changeListener.actionPerformed(null);
        }
    }
    
    public final int getValue() {
        return this.value;
    }
    
    @Override
    public final void setEnabled(final boolean b) {
        this.textField.setEnabled(b);
        this.upButton.setEnabled(b);
        this.downButton.setEnabled(b);
        // When re-enabling, updateButtons runs after the blanket enable, so an arrow at its limit
        // goes back to disabled.
        if (b) {
            this.updateButtons();
        }
        final Color background;
        this.textField.setBackground(background = (b ? Color.WHITE : Spinner.disabledBorderColor));
        this.buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, background));
    }
    
    // increases the value by one step while it is below the maximum
    static void stepUp(final Spinner spinner) {
        // A step past the maximum stops at it: with max 10 and step 3, the value 9 steps up to 10.
        if (spinner.value < spinner.maxValue) {
            spinner.setValue(Math.min(spinner.value + spinner.step, spinner.maxValue));
            spinner.updateButtons();
        }
    }
    
    // decreases the value by one step while it is above the minimum
    static void stepDown(final Spinner spinner) {
        if (spinner.value > spinner.minValue) {
            // Example: min 0, step 3 and value 2 step down to 0 rather than -1.
            spinner.setValue(Math.max(spinner.value - spinner.step, spinner.minValue));
            spinner.updateButtons();
        }
    }
    
    /**
     * Drops the spinner's timer reference, so a later startRepeat finds none to stop.
     */
    static void clearTimer(final Spinner spinner, final Timer timer) {
        spinner.timer = null;
    }
    
    static int downDirection(final Spinner spinner) {
        return 0;
    }
    
    static {
        disabledBorderColor = new Color(14869218);
        borderColor = new Color(11910338);
        hoverColor = new Color(14016485);
        darkColor = new Color(3563936);
    }
}
