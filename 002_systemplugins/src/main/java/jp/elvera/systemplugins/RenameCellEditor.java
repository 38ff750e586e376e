/*
 * Text cell editor for renaming an item in the results table that refuses names already used in
 * the same folder. getTableCellEditorComponent records the edited row's ID from the ID column.
 * stopCellEditing then finds that node in the given tree and checks its siblings before
 * committing.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.Objects;
import java.util.Optional;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import jp.elvera.framework.model.SeriesItemTreeNode;

import org.apache.commons.lang3.StringUtils;

/**
 * 編集確定時に同名チェックを行います。
 */
class RenameCellEditor extends DefaultCellEditor {
    
    // 編集中の行のID
    private String ID;
    // 同名チェック用
    final private SeriesItemTreeNode rootTreeNode;
    final private SearchPanel searchPanel;
    
    RenameCellEditor(SearchPanel searchPanel, SeriesItemTreeNode rootTreeNode) {
        super(new JTextField());
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.rootTreeNode = rootTreeNode;
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ID = (String) table.getValueAt(row, SearchPanel.TABLE_COLUMN_INDEX_ID);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * 同名チェックを行います。
     * 対象ノードが見つからない場合、または同じフォルダーに同じ名前のノードがある場合は編集を取り消します。
     */
    @Override
    public boolean stopCellEditing() {
        String newName = (String)getCellEditorValue();
        Optional<SeriesItemTreeNode> optional = SeriesItemTreeNode.stream(rootTreeNode.breadthFirstEnumeration())
            .filter((node) -> Objects.equals(node.getID(), ID))
            .findFirst();
        // Both failure paths cancel rather than keep the editor open, so the typed text is
        // discarded and the cell keeps its old value.
        if(optional.isEmpty()) {
            super.cancelCellEditing();
            return false;
        }
        
        // The siblings include the node itself, so renaming "A" to "A" also counts as a duplicate
        // and is cancelled.
        Optional<SeriesItemTreeNode> anyMatch = SeriesItemTreeNode.stream(optional.get().getParent().children())
            .filter((node) -> StringUtils.equals(node.getName(), newName))
            .findAny();
        if(anyMatch.isPresent()) {
            super.cancelCellEditing();
            return false;
        }
        return super.stopCellEditing();
    }

}
