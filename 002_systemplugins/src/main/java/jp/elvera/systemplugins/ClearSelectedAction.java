/*
 * Toolbar action that unticks the selector cell of every highlighted result-table row; when no
 * ticked row remains, SearchPanel's model listener disables Copy and Remove.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class ClearSelectedAction extends AbstractAction {
    final SearchPanel searchPanel;

    ClearSelectedAction(final SearchPanel searchPanel) {
        super();
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SELECTED_KEY, Boolean.FALSE);
        this.putValue(SHORT_DESCRIPTION, "Clear Selected");
        this.putValue(SMALL_ICON, UIManager.getIcon("subio.clearSelectedIcon"));
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // With no rows highlighted the stream is empty and nothing changes; only highlighted rows
        // are cleared, and other ticked rows stay ticked.
        Arrays.stream(this.searchPanel.resultTable.getSelectedRows())
                .forEach(row -> this.searchPanel.resultTable.setValueAt(Boolean.FALSE, row, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR));

    }
}
