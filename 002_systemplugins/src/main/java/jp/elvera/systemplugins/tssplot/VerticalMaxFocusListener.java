/*
 * Applies the vertical maximum field to its axis model when focus leaves the field permanently,
 * just as Enter does through the panel's action listener.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

/**
 * 垂直軸の閾値設定コントロールパネルの上限のフォーカスリスナーです。
 *
 */
class VerticalMaxFocusListener extends FocusAdapter {

    /**
     * コントロールパネルの参照です。
     */
    final AxisControlPanel panel;

    /**
     * @param panel コントロールパネル
     */
    VerticalMaxFocusListener(final AxisControlPanel panel) {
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

        this.panel.applyVerticalMax();
    }

}
