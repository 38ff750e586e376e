/*
 * Paints the plot area: grid lines for both axes, the chart drawn by the owning plot panel, and
 * the current selection on top. Ticks and chart are rendered once into an off-screen image, and
 * later paints just copy it, so a change to the selection alone needs no chart rendering.
 * clearPlotCache drops the image so the next paint rebuilds it at the current size and from
 * current data. Tick positions come from the axis models as fractions of the canvas size.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * プロット自体の描画を担当します。
 *
 */
class PlotCanvas extends JPanel {

    /**
     * プロットパネルへの参照です。
     */
    final AbstractPlotPanel plotPanel;

    /**
     * Null means the next paint rebuilds the image. An image keeps the size it was created at, so
     * a new canvas size appears in it only after clearing.
     */
    private BufferedImage plotImageCache = null;

    /**
     * 新しくインスタンスを生成します。
     *
     * @param plotPanel プロットパネル
     */
    PlotCanvas(final AbstractPlotPanel plotPanel) {
        super();
        this.plotPanel = Objects.requireNonNull(plotPanel);

        this.setOpaque(true);
        this.setBackground(Color.WHITE);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * プロットのキャッシュを消去します。
     */
    final void clearPlotCache() {
        this.plotImageCache = null;
    }

    /**
     * Vertical locations are flipped so that 0 is at the bottom. With height 200, a tick at 0.25
     * lands at y 150. A tick at 0 would land at y 200, outside the canvas, so it is drawn at 199.
     */
    private void drawMajorTicks(final Graphics2D g) {
        final float width = (float)this.getSize().getWidth();
        final float height = (float)this.getSize().getHeight();

        // 垂直軸目盛りの描画
        g.setPaint(AbstractPlotPanel.majorTickPaint);
        for (final float norm : this.plotPanel.getVerticalAxisModel().getMajorTickLocations()) {
            final float fromTop = 1f - norm;
            final float y = fromTop == 1f ? height - 1f : height * fromTop;
            g.draw(new Line2D.Float(0, y, width, y));
        }
        // 水平軸目盛りの描画
        g.setPaint(AbstractPlotPanel.majorTickPaint);
        for (final float norm : this.plotPanel.getHorizontalAxisModel().getMajorTickLocations()) {
            // Horizontal locations are not flipped. A tick at 1 is pulled back from the width to
            // the width minus 1 so the right edge line stays visible.
            final float x = norm == 1f ? width - 1f : width * norm;
            g.draw(new Line2D.Float(x, 0, x, height));
        }
    }

    private void drawMinorTicks(final Graphics2D g) {
        final int width = this.getWidth();
        final int height = this.getHeight();

        // 垂直軸目盛りの描画
        g.setPaint(AbstractPlotPanel.minorTickPaint);
        for (final float norm : this.plotPanel.getVerticalAxisModel().getMinorTickLocations()) {
            final float fromTop = 1f - norm;
            final float y = fromTop == 1f ? height - 1f : height * fromTop;
            g.draw(new Line2D.Float(0, y, width, y));
        }
        // 水平軸目盛りの描画
        g.setPaint(AbstractPlotPanel.minorTickPaint);
        for (final float norm : this.plotPanel.getHorizontalAxisModel().getMinorTickLocations()) {
            final float x = norm == 1f ? width - 1f : width * norm;
            g.draw(new Line2D.Float(x, 0, x, height));
        }
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);

        final Graphics2D g2d = (Graphics2D)g;

        // Minor ticks are drawn before major ones so major lines end up on top where they overlap.
        this.drawMinorTicks(g2d);
        this.drawMajorTicks(g2d);

        if (this.plotImageCache != null) {
            // プロットのキャッシュをコピー
            g2d.drawImage(this.plotImageCache, 0, 0, null);
        } else {
            renderPlotCache(g2d); // キャッシュを生成して描画
        }

        // 選択されたエントリを描画
        if (this.plotPanel.selectionBounds != null) {
            // While selectionBounds is set, the temporary entry set is painted instead of the
            // committed selection, outside the cache, so no rebuild is needed.
            this.plotPanel.paintSelection(g2d, this.plotPanel.temporarySelectedEntrySet);
        } else {
            this.plotPanel.paintSelection(g2d, this.plotPanel.selectedEntrySet);
        }

    }

    /**
     * Builds nothing when the canvas has no area or no graphics configuration, which can happen
     * before it is shown. The cache then stays null, so the next paint tries again.
     */
    private void renderPlotCache(final Graphics2D g2d) {
        final int height = this.getHeight();
        final int width = this.getWidth();
        if ((height <= 0) || (width <= 0)) {
            return;
        }

        final GraphicsConfiguration configuration = this.getGraphicsConfiguration();
        if (configuration == null) {
            return;
        }
        // A translucent image leaves unpainted pixels clear, so the background shows through
        // wherever the chart draws nothing.
        this.plotImageCache = configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        final Graphics2D g = this.plotImageCache.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        this.drawMinorTicks(g);
        this.drawMajorTicks(g);
        this.plotPanel.paintChart(g);
        g.dispose();

        // Clears what paintComponent already drew, so only the ticks in the cached copy remain
        // visible rather than two layers of lines.
        if (this.isOpaque()) {
            g2d.setPaint(this.getBackground());
            g2d.fillRect(0, 0, width, height);
        }
        g2d.drawImage(this.plotImageCache, 0, 0, null); // copy
    }
}
