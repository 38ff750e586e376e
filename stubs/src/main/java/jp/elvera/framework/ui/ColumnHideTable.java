// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** A sortable table whose columns can be hidden; a hidden column stays in the column model at width 0. */
public class ColumnHideTable extends DefaultTable {
	public ColumnHideTable(TableModel model) {
		super(model);
	}

	/** A Boolean cell in a column without its own renderer shows as a check box. */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		return getColumnModel().getColumn(column).getCellRenderer() == null && getValueAt(row, column) instanceof Boolean
				? getDefaultRenderer(Boolean.class) : super.getCellRenderer(row, column);
	}

	/** A Boolean cell in a column without its own editor is edited with a check box. */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		return getColumnModel().getColumn(column).getCellEditor() == null && getValueAt(row, column) instanceof Boolean
				? getDefaultEditor(Boolean.class) : super.getCellEditor(row, column);
	}

	public void hideColumn(int modelColumn) {
		TableColumn column = getColumnModel().getColumn(convertColumnIndexToView(modelColumn));
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
		column.setWidth(0);
		column.setResizable(false);
	}
}
