/*
 * Lets a right click on the top-right label change its font colour: mousePressed stores the
 * MainWindow.isPlainRightClick result, and mouseReleased, if that held, opens a colour chooser
 * seeded with colorFontAbout, saves the pick and applies it to the label.
 */
package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

final class AboutFontColorMouse extends MouseAdapter {

  /**
   * Starts true, so a release that arrives with no earlier press on this listener still passes.
   */
  private boolean pressed = true;
  private MainWindow window;

  AboutFontColorMouse(MainWindow win) {
    this.window = win;
  }

  public final void mousePressed(MouseEvent e) {
    pressed = MainWindow.isPlainRightClick(this.window, e);
  }
  
  public final void mouseReleased(MouseEvent e) {
    if(pressed && SwingUtilities.isRightMouseButton(e)) {
      // A release outside the label on screen drops the pick, so dragging off it cancels.
      if(!MainWindow.containsOnScreen(this.window, this.window.topRightLabel, e.getLocationOnScreen()))
        return;
      Color c;
      if((c = JColorChooser.showDialog(this.window.getRootPane(), MainWindow.translate("FONT_COLOR_5"), MainWindow.settings.getColor("colorFontAbout"))) != null) {
        MainWindow.settings.setColor("colorFontAbout", c);
        this.window.topRightLabel.setForeground(MainWindow.settings.getColor("colorFontAbout"));
      }
    }
  }
}
