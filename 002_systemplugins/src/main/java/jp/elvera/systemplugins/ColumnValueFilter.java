/*
 * Row filter that keeps a row when one model column equals a given value.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * 列の値のフィルタ。
 */
class ColumnValueFilter extends RowFilter<TableModel, Integer> {
    private final int columnIndex;
    private final Object value;

    /**
     * コンストラクタ。
     *
     * @param owner       フィルタを作成するアクション。
     * @param columnIndex 列インデックス。
     * @param value       値。
     */
    ColumnValueFilter(ApplyFilterAction owner, int columnIndex, Object value) {
        this.columnIndex = columnIndex;
        this.value = value;
        Objects.requireNonNull(owner);
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        // A row with fewer values than columnIndex+1 is excluded instead of failing.
        // Objects.equals lets a null value match null cells; e.g. value "A" keeps a row whose
        // column holds "A".
        return columnIndex < entry.getValueCount()
                && Objects.equals(entry.getValue(columnIndex), value);
    }
}
