/*
 * Display side of the vertical axis minimum: formatMinValue takes its flag and value from the
 * vertical axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 垂直軸の下限の表示設定を担当します。
 *
 */
class VerticalMinBinding extends MinBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    VerticalMinBinding(final AxisControlPanel panel) {
        super(panel);
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Fetched through the panel on every call rather than cached.
     */
    @Override
    SignalAxisModel getAxisModel() {
        return this.panel.plotPanel.getVerticalAxisModel();
    }

}
