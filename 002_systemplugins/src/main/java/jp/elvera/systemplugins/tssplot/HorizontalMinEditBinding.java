/*
 * Edit side of the horizontal axis minimum, created fresh by applyHorizontalMin for each apply;
 * parseMinValue sets the min flag on the horizontal axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 水平軸下限の編集のためのバインディングクラスです。
 *
 */
class HorizontalMinEditBinding extends MinBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    HorizontalMinEditBinding(final AxisControlPanel panel) {
        super(panel);
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Fetched through the panel on every call rather than cached.
     */
    @Override
    SignalAxisModel getAxisModel() {
        return this.panel.plotPanel.getHorizontalAxisModel();
    }

}
