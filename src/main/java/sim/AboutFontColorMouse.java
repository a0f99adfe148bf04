package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

final class AboutFontColorMouse extends MouseAdapter {

  private boolean pressed = true;
  private MainWindow window;

  AboutFontColorMouse(MainWindow win) {
    this.window = win;
  }

  public final void mousePressed(MouseEvent e) {
    pressed = MainWindow.isPressInside(this.window, e);
  }
  
  public final void mouseReleased(MouseEvent e) {
    if(pressed && SwingUtilities.isRightMouseButton(e)) {
      if(!MainWindow.isOverComponent(this.window, this.window.aboutLabel, e.getLocationOnScreen()))
        return;
      Color c;
      if((c = JColorChooser.showDialog(this.window.rootPane, MainWindow.translate("FONT_COLOR_5"), MainWindow.settings.getColor("colorFontAbout"))) != null) {
        MainWindow.settings.setColor("colorFontAbout", c);
        this.window.aboutLabel.setForeground(MainWindow.settings.getColor("colorFontAbout"));
      }
    }
  }
}
