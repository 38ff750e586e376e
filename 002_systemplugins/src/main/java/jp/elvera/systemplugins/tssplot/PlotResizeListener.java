/*
 * Redraws the plot panel through updatePlotPanel whenever the component this listener is attached
 * to changes size, so the plot follows the new dimensions.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Objects;

/**
 * プロットパネルのサイズが変更されたときのイベントリスナーです。
 *
 */
class PlotResizeListener extends ComponentAdapter {

    /**
     * 親のプロットパネルの参照です。
     */
    final AbstractPlotPanel plot;

    /**
     * 新しくインスタンスを生成します。
     *
     * @param plot プロットパネル
     */
    PlotResizeListener(final AbstractPlotPanel plot) {
        super();
        this.plot = Objects.requireNonNull(plot);
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        this.plot.updatePlotPanel();
    }

}
