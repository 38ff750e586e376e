/*
 * Applies the vertical minimum field to its axis model when focus leaves the field permanently,
 * just as Enter does through the panel's action listener.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

/**
 * 垂直軸の閾値設定コントロールの下限のフォーカスリスナーです。
 *
 */
class VerticalMinFocusListener extends FocusAdapter {

    /**
     * 親のコントロールパネルの参照です。
     */
    final AxisControlPanel panel;

    VerticalMinFocusListener(final AxisControlPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public void focusLost(final FocusEvent e) {
        // 一時的なフォーカス喪失は無視
        if (e.isTemporary()) {
            // Temporary losses, such as window deactivation or a popup taking focus, end here, so
            // only a real move away applies the value.
            return;
        }

        this.panel.applyVerticalMin();
    }

}
