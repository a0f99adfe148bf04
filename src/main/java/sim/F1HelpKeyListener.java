/*
 * Opens help at a fixed address when F1 is pressed; all other keys pass through untouched.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class F1HelpKeyListener extends KeyAdapter {

  private MainWindow window;
  /**
   * Given to showHelp on each F1 press and never changed.
   */
  private final String url;

  F1HelpKeyListener(MainWindow win, String s) {
    this.window = win;
    this.url = s;
  }

  public final void keyPressed(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_F1)
      this.window.showHelp(this.url);
  }
}
