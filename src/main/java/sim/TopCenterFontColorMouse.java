package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

final class TopCenterFontColorMouse extends MouseAdapter {

  private boolean pressed = true;
  private MainWindow window;

  TopCenterFontColorMouse(MainWindow win) {
    this.window = win;
  }

  public final void mousePressed(MouseEvent e) {
    pressed = MainWindow.isPressInside(this.window, e);
  }
  
  public final void mouseReleased(MouseEvent e) {
    if(pressed && SwingUtilities.isRightMouseButton(e)) {
      if(!MainWindow.isOverComponent(this.window, this.window.statusPanel, e.getLocationOnScreen()))
        return;
      Color c;
      if((c = JColorChooser.showDialog(this.window.rootPane, MainWindow.translate("FONT_COLOR_2"), MainWindow.settings.getColor("colorFontTopCenter"))) != null) {
        MainWindow.settings.setColor("colorFontTopCenter", c);
        this.window.statusPanel.applyFontColor();
      }
    }
  }
}
