/*
 * Converts the upper end of an axis range to field text and back. Subclasses pick the axis model
 * by overriding getAxisModel, and both methods consult it on every call.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.Objects;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

/**
 * 閾値設定コントロールの上限の表示を制御します。
 *
 */
abstract class MaxBoundBinding {

    /**
     * 新しくインスタンスを生成します。
     *
     * @param ignoredPanel 親のコントロールパネル（<code>null</code>は許容しない）
     */
    MaxBoundBinding(final AxisControlPanel ignoredPanel) {
        super();
        Objects.requireNonNull(ignoredPanel);
    }

    abstract SignalAxisModel getAxisModel();

    /**
     * @param scope 値を整形したい閾値設定値
     * @return 整形した値
     */
    String formatMaxValue(final Range<Float> scope) {
        // The word max is shown only when the model's max flag is set and the model's max equals
        // the scope maximum exactly; otherwise the number goes through the shared value format.
        final SignalAxisModel model = this.getAxisModel();
        final float max = scope.getMaximum();
        // "max"が指定されている場合は決まった表現にする
        if (model.isMaxUsed() && (model.getMax() == max)) {
            return "max";
        }
        return AbstractPlotPanel.valueFormat.format(max);
    }

    /**
     * Returns a range for the caller to apply; it does not set the scope itself. The exact text
     * max sets the flag and returns the current scope. Any other text clears the flag first, even
     * if it then fails to parse. Commas are removed, so 1,250.5 becomes 1250.5 and is paired with
     * the current scope minimum. Empty or unparsable text returns the current scope.
     */
    Range<Float> parseMaxValue(final String text) {
        final SignalAxisModel model = this.getAxisModel();
        // "max"の表記を使ったときにそれに対応する
        if (text.equals("max")) {
            model.setMaxUsed(true);
            return model.getScope();
        }
        model.setMaxUsed(false);

        // 新しく設定された上限をモデルに適用
        try {
            final float newMax = Float.parseFloat(text.replaceAll(",", ""));
            return Range.between(model.getScopeMin(), newMax);
        } catch (final Exception e) {
            // 何もしない
        }
        return model.getScope();
    }

}
