/*
 * Converts the lower end of an axis range to field text and back. Subclasses pick the axis model
 * by overriding getAxisModel, and both methods consult it on every call.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

/**
 * プロットの下限値の表示を制御します。
 *
 */
abstract class MinBoundBinding {

    /**
     * 新しくインスタンスを生成します。
     *
     * @param ignoredPanel 親のコントロールパネル（<code>null</code>は許容しない）
     */
     MinBoundBinding(final AxisControlPanel ignoredPanel) {
        super();
        Objects.requireNonNull(ignoredPanel);
    }

    abstract SignalAxisModel getAxisModel();

    /**
     * @param scope 値を整形したい閾値設定値
     * @return 整形した値
     */
    String formatMinValue(final Range<Float> scope) {
        // The word min is shown only when the model's min flag is set and the model's min equals
        // the scope minimum exactly; otherwise the number goes through the shared value format.
        final SignalAxisModel model = this.getAxisModel();
        final float min = scope.getMinimum();
        // "min"が指定されている場合は決まった表現にする
        if (model.isMinUsed() && (model.getMin() == min)) {
            return "min";
        }
        return AbstractPlotPanel.valueFormat.format(min);
    }

    /**
     * Returns a range for the caller to apply. The exact text min sets the flag and returns the
     * current scope. Any other text clears the flag first, even if it fails to parse. Commas are
     * removed, so -1,000 becomes -1000 and is paired with the current scope maximum. Range.between
     * swaps ends that are given in reverse order.
     */
    Range<Float> parseMinValue(final String text) {
        final SignalAxisModel model = this.getAxisModel();
        // "min"の表記を使ったらそれに対応する
        if (text.equals("min")) {
            model.setMinUsed(true);
            return model.getScope();
        }
        model.setMinUsed(false);

        // 新しく設定された下限値をモデルに適用
        try {
            final float newMin = Float.parseFloat(text.replaceAll(",", ""));
            return Range.between(newMin, model.getScopeMax());
        } catch (final Exception e) {
            // 何もしない
        }
        return model.getScope();
    }
}
