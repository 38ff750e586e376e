/*
 * Keeps only rows whose series-names cell, a set of strings, contains the chosen value.
 */
package jp.elvera.systemplugins;

import java.util.Set;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

class SeriesNameFilter extends RowFilter<TableModel, Integer> {

	/**
	 * filter value
	 */
	final Object value;

	final AdvancedFilterAction outer;

	SeriesNameFilter(AdvancedFilterAction advancedFilterAction, Object selected) {
		outer = advancedFilterAction;
		this.value = selected;
	}

	/**
	 * filter implementation
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
		// The column index is the SERIES_NAMES ordinal, so the model's column order must follow
		// SampleColumn's declaration order. The cell is cast to Set<String> without a check.
		Set<String> values = (Set<String>) entry.getValue(SampleColumn.SERIES_NAMES.ordinal());
		// A null cell excludes the row instead of throwing.
		return values != null && values.contains(value);
	}

}
