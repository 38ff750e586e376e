/*
 * Table model built from given rows and column names that reports every cell as not editable, so
 * no cell editor ever starts on its tables.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;

import javax.swing.table.DefaultTableModel;

/**
 * 読み取り専用のテーブルモデルです。
 */
class ReadOnlyTableModel extends DefaultTableModel {

	final RegionScoreFilterPlugin owner;
	
	/**
	 * @param data
	 * @param columnNames
	 */
	ReadOnlyTableModel (final RegionScoreFilterPlugin owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

}
