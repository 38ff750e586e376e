/*
 * Edit side of the vertical axis minimum, created fresh by applyVerticalMin for each apply;
 * parseMinValue sets the min flag on the vertical axis model.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * 垂直軸下限の編集につかいます。
 *
 */
class VerticalMinEditBinding extends MinBoundBinding {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    VerticalMinEditBinding(final AxisControlPanel panel) {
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
