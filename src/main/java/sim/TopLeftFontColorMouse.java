package sim;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * Lets a right click on the stats panel pick the top-left font colour, which is then applied to
 * every component in fontLabels. A release that fails the right-click test can instead toggle
 * maximizing on a left double click.
 */
final class TopLeftFontColorMouse extends MouseAdapter {

  private boolean pressed = true;
  private MainWindow window;

  TopLeftFontColorMouse(MainWindow win) {
    this.window = win;
  }

  public final void mousePressed(MouseEvent e) {
    pressed = MainWindow.isPlainRightClick(this.window, e);
  }
  
  public final void mouseReleased(MouseEvent e) {
    if(pressed && SwingUtilities.isRightMouseButton(e)) {
      // Releases outside statsPanel on screen are ignored.
      if(!MainWindow.containsOnScreen(this.window, this.window.statsPanel, e.getLocationOnScreen()))
        return;
      Color c;
      if((c = JColorChooser.showDialog(this.window.getRootPane(), MainWindow.translate("FONT_COLOR_1"), MainWindow.settings.getColor("colorFontTopLeft"))) != null) {
        MainWindow.settings.setColor("colorFontTopLeft", c);
        for(Component cmp : (java.util.Vector<Component>) this.window.fontLabels)
          cmp.setForeground(MainWindow.settings.getColor("colorFontTopLeft"));
      }
    }
    else if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && e.getSource() == this.window.titlePanel)
      this.window.toggleMaximized();
  }
}
