/*
 * Row filter that keeps a row when its set of series names contains a given name.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.Set;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * 系列名のフィルタ。
 */
class SeriesNameFilter extends RowFilter<TableModel, Integer> {
    private final Object value;

    /**
     * コンストラクタ。
     *
     * @param owner フィルタを作成するアクション。
     * @param value 値。
     */
    SeriesNameFilter(ApplyFilterAction owner, Object value) {
        this.value = value;
        Objects.requireNonNull(owner);
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        // The SERIES_NAMES column is read at its enum ordinal as a model index and cast to a Set
        // of strings. A null cell excludes the row; e.g. names {"S1","S2"} pass for value "S2".
        @SuppressWarnings("unchecked")
        final var names = (Set<String>) entry.getValue(SampleColumn.SERIES_NAMES.ordinal());

        return null != names
                && names.contains(this.value);
    }
}
