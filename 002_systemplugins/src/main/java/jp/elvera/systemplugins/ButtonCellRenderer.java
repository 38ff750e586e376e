/*
 * Paints every cell of its column as the same Open button, ignoring the cell value, selection and
 * focus. The button and its margin are set up once in the constructor. A renderer only paints, so
 * clicks are handled by the editor the table installs for the column.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.SystemUtils;

/**
 * テーブルセルにボタンを描画します。
 */
class ButtonCellRenderer extends DefaultTableCellRenderer {
    final private JButton button;
    final private SearchPanel searchPanel;
    
    /**
     * 検索パネルのテーブルレンダラーを初期化します。
     * 
     * @param searchPanel 検索パネル
     */
    ButtonCellRenderer(SearchPanel searchPanel) {
        super();
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        button = new JButton(new OpenAction(searchPanel, "dummy"));
        Insets margin = new Insets(0,0,0,0);
        // Windows gets 2 pixels top and bottom and 4 left and right; every other system keeps a
        // zero margin.
        if (SystemUtils.IS_OS_WINDOWS) {
            margin = new Insets(2,4,2,4);
        }
        button.setMargin(margin);
    }

    /**
     * ボタンコンポーネントを返却します。
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return button;
    }

}
