// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableCellEditor;

/** Lists the files of a ListModel cell in a drop-down; the cell value is not changed. */
public class SampleFileCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Object value;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		JComboBox<Object> box = new JComboBox<>();
		if (value instanceof ListModel) {
			ListModel<?> files = (ListModel<?>) value;
			for (int i = 0; i < files.getSize(); i++) {
				box.addItem(files.getElementAt(i));
			}
		}
		return box;
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
