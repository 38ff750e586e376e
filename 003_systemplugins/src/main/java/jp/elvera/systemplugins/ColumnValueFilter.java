/*
 * Keeps only table rows whose value in one fixed column equals a given value, compared with
 * Objects.equals so a null filter value matches null cells.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

class ColumnValueFilter extends RowFilter<TableModel, Integer> {

	/**
	 * column index.
	 */
	final int column;

	/**
	 * filter value
	 */
	final Object value;

	final AdvancedFilterAction outer;

	ColumnValueFilter(AdvancedFilterAction advancedFilterAction, int column, Object value) {
		outer = advancedFilterAction;
		this.column = column;
		this.value = value;
	}

	/**
	 * filter implementation
	 */
	@Override
	public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
		// The bounds check excludes rows with too few values instead of calling getValue past the
		// end; for example, column 3 on an entry with 3 values is excluded.
		return column < entry.getValueCount() && Objects.equals(entry.getValue(column), value);
	}

}
