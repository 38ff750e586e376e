/*
 * RowFilter that keeps a table row when the value in one fixed model column equals the filter
 * value by Objects.equals.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

class ColumnValueRowFilter extends RowFilter<TableModel, Integer> {

    private final Object filterValue;

    private final int columnIndex;

    ColumnValueRowFilter(MSigDbImportDialog dialog, Object filterValue, int columnIndex) {
        this.filterValue = filterValue;
        this.columnIndex = columnIndex;
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        // A null filter value means no filtering, so every row passes regardless of its cell
        // contents.
        if (Objects.isNull(this.filterValue)) {
            return true;
        }
        return Objects.equals(this.filterValue, entry.getValue(this.columnIndex));
    }

}
