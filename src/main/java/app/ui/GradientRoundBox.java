/*
 * Label painted on a rounded background with a top-to-bottom gradient and a grey outline, with its
 * text drawn over the shape by the inherited paintComponent.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import sim.Theme;

final class GradientRoundBox extends FontLabel {

    GradientRoundBox(PathField pathField, Font font, Color textColor,
            String string, Integer horizAlignment) {
        super(font, textColor, string, horizAlignment);
    }

    public final void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int x = 0;
        int y = 0;
        // Adding 10 pushes the right-hand rounded end past the component's edge, so only the left
        // corners show rounded and the right side is cut off straight.
        int width = this.getWidth() - 1 + 10;
        int height = this.getHeight() - 1;

        g2.setPaint(new GradientPaint((float)x, (float)y, Theme.topColor, (float)x, (float)y +
                this.getHeight() + 1, Theme.bottomColor, false));
        g2.fillRoundRect(x, y, width, height, 10, 10);

        g2.setColor(Color.GRAY);
        g2.drawRoundRect(x, y, width, height, 10, 10);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // Drawn last so the text sits on top of the filled shape.
        super.paintComponent(g);
    }
}
