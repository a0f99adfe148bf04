package sim;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.ui.OpaquePanel;

/**
 * Panel class for copyright info which is shown in the bottom part of the window.
 */
final class HelpFooterPanel extends OpaquePanel
{
        private final Color topColor = new Color(13882323),
                                         bottomColor = new Color(16777215);

        HelpFooterPanel (HelpWindow hp, Boolean doubleBuffered, LayoutManager fl)
        {
            super(doubleBuffered, fl);
        }

      @Override
      public final void paint(final Graphics graphics)
      {
          final Graphics2D graphics2D = (Graphics2D)graphics;

            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);                       
            // The gradient runs from topColor at y = 0 to bottomColor at the current height, so it
            // is rebuilt on every paint and stretches with resizing; false stops it repeating.
            graphics2D.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(), bottomColor, false));
                        
          graphics2D.fillRect(0, 0, getWidth(), getHeight());
                     
             // set color and draw line
            graphics2D.setColor(Color.BLACK);
            graphics2D.drawLine(0, 0, getWidth(), 0);
          
            // Turning antialiasing back off keeps this panel's hint from carrying into the child
            // painting below.
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
          
            // Only the children are painted here, on top of the gradient just drawn.
            super.paintComponents(graphics);
      }
}
