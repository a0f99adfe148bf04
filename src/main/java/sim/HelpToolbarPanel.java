package sim;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.ui.OpaquePanel;

/**
 * Panel class for the navigation buttons which is shown in the top part of the window. It is the
 * footer turned upside down: white to light grey, with the line along the bottom edge.
 */
final class HelpToolbarPanel extends OpaquePanel
{
        private final Color topColor = new Color(16777215),
                                         bottomColor = new Color(13882323);

        HelpToolbarPanel (HelpWindow hp, Boolean doubleBuffered, LayoutManager fl)
        {
            super(doubleBuffered, fl);
        }

      @Override
      public final void paint(final Graphics graphics)
      {
          final Graphics2D graphics2D = (Graphics2D)graphics;

            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(), bottomColor, false));

          graphics2D.fillRect(0, 0, getWidth(), getHeight());

             // set color and draw line
            graphics2D.setColor(Color.BLACK);
            graphics2D.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            super.paintComponents(graphics);
      }
}
