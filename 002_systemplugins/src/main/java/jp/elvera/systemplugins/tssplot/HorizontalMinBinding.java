/*
 * Display side of the horizontal axis minimum: formatMinValue takes its flag and value from the
 * horizontal axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 水平軸の下限の表示設定を担当します。
 *
 */
class HorizontalMinBinding extends MinBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    HorizontalMinBinding(final AxisControlPanel panel) {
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
