/*
 * Selects the whole text of a field when the field gains focus permanently, so typing replaces the
 * old value. The panel argument is only null-checked and is not kept.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JTextField;

/**
 * 閾値設定用のテキストフィールドがフォーカスを得た時、内容を全選択しておくリスナーです。
 *
 */
class SelectAllOnFocusListener extends FocusAdapter {

    SelectAllOnFocusListener(final AxisControlPanel panel) {
        super();
        Objects.requireNonNull(panel);
    }

    @Override
    public void focusGained(final FocusEvent e) {
        // 一時的なフォーカス取得は無視
        if (e.isTemporary()) {
            return;
        }

        // 全選択
        final JTextField textField = (JTextField)e.getComponent();
        // The event source must be a JTextField; the cast above fails on any other component.
        textField.selectAll();

    }

}
