package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Line2D;

import javax.swing.border.Border;

/**
 * A border to draw line indicating beginning of details.
 * 
 */
final class IndentedBorder implements Border {

    /**
     * Left space of this border
     */
    static final int LEFT_INSET = 50;

    /**
     * Amount of space between line end and item.
     */
    static final int LINE_GAP = 5;

    /**
     * Paint of border
     */
    private final Paint paint;

    /**
     * Owner dialog window.
     */
    final SeriesScanDialog seriesDialog;

    /**
     * Create an instance.
     * 
     * @param owner
     *            owner of this instance
     * @param paint
     *            paint of border
     */
    IndentedBorder(SeriesScanDialog owner, Paint paint) {
        this.seriesDialog = owner;
        this.paint = paint;
    }

    /**
     * Paint a horizontal line in the left inset, vertically centered.
     * 
     * @param c
     *            component
     * @param g
     *            graphics
     * @param x
     *            x
     * @param y
     *            y
     * @param width
     *            width
     * @param height
     *            height
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x,
            int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(paint);
        // Coordinates are relative to the graphics origin, and the x and y arguments are not
        // applied. The line runs from 0 to 50 pixels (55 - 5), leaving a 5 pixel gap before the
        // content.
        int yAxis = height / 2;
        g2.draw(new Line2D.Double(0, yAxis, getBorderInsets(c).left - LINE_GAP, yAxis));
    }

    /**
     * Get border inset.
     * 
     * @param c
     *            component
     * @return border inset
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // Content starts 55 pixels (50 + 5) from the left edge; there is no space on the other
        // sides.
        return new Insets(0, LEFT_INSET + LINE_GAP, 0, 0);
    }

    /**
     * Tell the border is opaque.
     * 
     * @return true
     */
    @Override
    public boolean isBorderOpaque() {
        return true;
    }

}
