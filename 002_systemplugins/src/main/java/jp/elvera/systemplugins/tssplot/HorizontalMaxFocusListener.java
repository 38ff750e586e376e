/*
 * Applies the horizontal maximum field to its axis model when focus leaves the field permanently,
 * just as Enter does through the panel's action listener.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

/**
 * 水平軸の範囲の上限テキストフィールドからフォーカスが
 * 外れた時のイベントリスナーです。
 *
 */
class HorizontalMaxFocusListener extends FocusAdapter {

    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    HorizontalMaxFocusListener(final AxisControlPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public void focusLost(final FocusEvent e) {
        // 一時的なフォーカス喪失は無視
        if (e.isTemporary()) {
            // Temporary losses, such as window deactivation or a popup taking focus, end here, so
            // the value is applied only when the user actually moves on.
            return;
        }

        this.panel.applyHorizontalMax();
    }

}
