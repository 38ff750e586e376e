// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** Shows the sample import information of a cell, with its full text as tool tip; the cell value is not changed. */
public class SampleImportInformationCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Object value;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		JLabel label = new JLabel(value == null ? "" : value.toString());
		label.setToolTipText(label.getText());
		return label;
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
