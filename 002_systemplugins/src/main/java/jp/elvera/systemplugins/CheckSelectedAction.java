/*
 * Toolbar action that ticks the selector cell of every highlighted result-table row; each write
 * fires a selector-column update that SearchPanel's model listener uses to enable Copy and Remove.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class CheckSelectedAction extends AbstractAction {
    final SearchPanel searchPanel;

    CheckSelectedAction(final SearchPanel searchPanel) {
        super();
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SELECTED_KEY, Boolean.FALSE);
        this.putValue(SHORT_DESCRIPTION, "Check Selected");
        this.putValue(SMALL_ICON, UIManager.getIcon("subio.checkSelectedIcon"));
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Row indexes from getSelectedRows and those taken by setValueAt are both view indexes, so
        // sorting cannot misalign them.
        Arrays.stream(this.searchPanel.resultTable.getSelectedRows())
                .forEach(row -> this.searchPanel.resultTable.setValueAt(true, row, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR));
    }
}
