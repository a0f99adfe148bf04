/*
 * Plain text field set up with the theme font and an initial text.
 */
package app.ui;

import javax.swing.JTextField;

import sim.Theme;

public final class StyledTextField extends JTextField {

    public StyledTextField(String string) {
        this.setFont(Theme.font);
        this.setText(string);
        }
}
