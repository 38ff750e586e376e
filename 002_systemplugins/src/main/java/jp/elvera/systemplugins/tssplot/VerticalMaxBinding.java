/*
 * Display side of the vertical axis maximum: formatMaxValue takes its flag and value from the
 * vertical axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 垂直軸の上限の表示設定を担当します。
 *
 */
class VerticalMaxBinding extends MaxBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    VerticalMaxBinding(final AxisControlPanel panel) {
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
