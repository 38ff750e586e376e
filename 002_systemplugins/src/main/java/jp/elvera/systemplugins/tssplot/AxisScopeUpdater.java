/*
 * Holds a fixed primary axis model and a replaceable secondary one, and writes a display range
 * into a given axis model, raising the low end on logarithmic axes. The plot panel passed in is
 * checked for null but not kept.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

/**
 * 軸の表示範囲を更新します。
 *
 */
class AxisScopeUpdater {

    private SignalAxisModel primaryModel;
    private SignalAxisModel secondaryModel;

    AxisScopeUpdater(final TssPlotPanel plotPanel, final SignalAxisModel primaryModel, final SignalAxisModel secondaryModel) {
        Objects.requireNonNull(plotPanel);
        this.primaryModel = primaryModel;
        this.secondaryModel = secondaryModel;
    }

    /**
     * On a log axis the lower bound becomes lockLimit and the scope's maximum is kept; for
     * example, scope -5..100 with lockLimit 0.1 sets 0.1..100. Range.between orders its two ends,
     * so a lockLimit above the maximum becomes the upper end.
     */
    void applyScope(final SignalAxisModel viewModel, final Range<Float> scope, final float lockLimit) {
        AbstractPlotPanel.logger.finer("in");
        if (viewModel.isLog()) {
            viewModel.setMinMax(Range.between(lockLimit, scope.getMaximum()));
        } else {
            viewModel.setMinMax(scope);
        }
        AbstractPlotPanel.logger.fine("exit successfully");
    }

    SignalAxisModel getPrimaryModel() {
        return this.primaryModel;
    }

    SignalAxisModel getSecondaryModel() {
        return this.secondaryModel;
    }

    void setSecondaryModel(final SignalAxisModel secondaryModel) {
        this.secondaryModel = secondaryModel;
    }

}
