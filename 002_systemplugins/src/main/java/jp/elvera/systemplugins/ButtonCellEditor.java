/*
 * Supplies the clickable Open button for cells of a SearchPanel results table. When editing
 * starts, the cell value is read as an item ID and wrapped in a new OpenAction bound to the panel,
 * so pressing the button opens that item. One button instance is reused for every edited cell.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang3.SystemUtils;

/**
 * 開くボタンを配置します。
 * 
 */
class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor {
    private String ID; // 開く測定リストのID
    final private JButton button = new JButton();
    final private SearchPanel searchPanel;
    
    /**
     * 検索パネル用のボタンセルエディターを生成します。
     *
     * @param searchPanel 検索パネル
     */
    ButtonCellEditor(SearchPanel searchPanel) {
        super();
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        Insets margin = new Insets(0,0,0,0);
        if (SystemUtils.IS_OS_WINDOWS) {
            margin = new Insets(2,4,2,4);
        }
        button.setMargin(margin);
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must be a String or the cast throws ClassCastException; the ID kept here is
        // what getCellEditorValue hands back, so editing never changes the cell.
        ID = (String) value;
        button.setAction(new OpenAction(searchPanel, ID));
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return ID;
    }
}
