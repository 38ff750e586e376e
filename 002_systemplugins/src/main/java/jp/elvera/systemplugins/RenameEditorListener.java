/*
 * Commits a rename from the result table's Name column: when editing stops, it reads the row's
 * measurement ID and the cell's current text and passes both to SearchPanel.rename.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class RenameEditorListener implements CellEditorListener {

        final SearchPanel panel;

        RenameEditorListener(SearchPanel panel) {
            Objects.requireNonNull(panel);
            this.panel = panel;
        }

        @Override
        public void editingStopped(final ChangeEvent e) {
            // The cell is located through the table's current selection rather than the event, and
            // cancelled edits do nothing.
            final int column = this.panel.resultTable.getSelectedColumn();
            if (column == SearchPanel.TABLE_COLUMN_INDEX_NAME) {
                final int row = this.panel.resultTable.getSelectedRow();
                final String measurementID = (String) this.panel.resultTable.getValueAt(row, SearchPanel.TABLE_COLUMN_INDEX_ID);
                final String name = this.panel.resultTable.getValueAt(row, column).toString();

                this.panel.rename(measurementID, name);
            }
        }

        @Override
        public void editingCanceled(final ChangeEvent e) {
            // nothing to do.
        }
    }
