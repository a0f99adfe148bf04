package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

final class ProgressFontColorMouse extends MouseAdapter {

  private boolean pressed = true;
  private MainWindow window;

  ProgressFontColorMouse(MainWindow win) {
    this.window = win;
  }

  public final void mousePressed(MouseEvent e) {
    pressed = MainWindow.isPressInside(this.window, e);
  }
  
  public final void mouseReleased(MouseEvent e) {
    if(pressed && SwingUtilities.isRightMouseButton(e)) {
      if(!this.window.progressLabel.getBounds().contains(e.getPoint()))
        return;
      Color c;
      if((c = JColorChooser.showDialog(this.window.rootPane, MainWindow.translate("FONT_COLOR_4"), MainWindow.settings.getColor("colorFontProgress"))) != null) {
        MainWindow.settings.setColor("colorFontProgress", c);
        this.window.progressLabel.setForeground(MainWindow.settings.getColor("colorFontProgress"));
      }
    }
  }
}
