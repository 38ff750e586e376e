// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** A cell editor that only shows the cell's value; the cell value is not changed. */
public abstract class ReadOnlyCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Object value;

	/** The component showing the value. */
	protected abstract Component createComponent(Object value);

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		return createComponent(value);
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
