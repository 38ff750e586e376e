package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>
 * Default table model which has the editable name column, the boolean selection column, and the button column.
 * </p>
 *
 */
class ResultTableModel extends DefaultTableModel {

        final SearchPanel searchPanel;

        /**
         * Creates {@code ResultTableModel} for the specified search panel.
         *
         * @param searchPanel Search panel (must not be {@code null})
         * @param columnNames Column names
         * @param rowCount    Number of rows
         * @throws NullPointerException If {@code searchPanel} is {@code null}
         */
        ResultTableModel(final SearchPanel searchPanel, final Object[] columnNames, final int rowCount) {
            super(columnNames, rowCount);
            Objects.requireNonNull(searchPanel);
            this.searchPanel = searchPanel;
        }

        /**
         * The column classes let JTable use a checkbox for the selector and numeric rendering for
         * the count and redundancy columns.
         */
        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            // Boolean.class selects JTable's checkbox renderer and editor. Unlisted columns fall
            // back to Object.
            return switch (columnIndex) {
                case SearchPanel.TABLE_COLUMN_INDEX_SELECTOR -> Boolean.class;
                case SearchPanel.TABLE_COLUMN_INDEX_COUNT -> Integer.class;
                case SearchPanel.TABLE_COLUMN_INDEX_REDUNDANCY -> Double.class;
                default -> super.getColumnClass(columnIndex);
            };
        }

        @Override
        public boolean isCellEditable(final int row, final int column) {

            // Only the button, selector and name columns are editable. The button editor and the
            // rename editor fire only for cells allowed here.
            return ArrayUtils.contains(
                    new int[]{SearchPanel.TABLE_COLUMN_INDEX_ID, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR, SearchPanel.TABLE_COLUMN_INDEX_NAME},
                    column
            );
        }
    }
