/*
 * Edit side of the vertical axis maximum, created fresh by applyVerticalMax for each apply;
 * parseMaxValue sets the max flag on the vertical axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 垂直軸上限の編集につかいます。
 *
 */
class VerticalMaxEditBinding extends MaxBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    VerticalMaxEditBinding(final AxisControlPanel panel) {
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
