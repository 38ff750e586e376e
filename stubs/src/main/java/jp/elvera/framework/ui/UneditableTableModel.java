// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.table.DefaultTableModel;

/** A table model whose cells cannot be edited. */
public class UneditableTableModel extends DefaultTableModel {
	public UneditableTableModel() {
		super();
	}

	public UneditableTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
