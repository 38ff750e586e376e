// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.ListModel;

/** Lists the files of a ListModel cell in a drop-down; the cell value is not changed. */
public class SampleFileCellEditor extends ReadOnlyCellEditor {
	@Override
	protected Component createComponent(Object value) {
		JComboBox<Object> box = new JComboBox<>();
		if (value instanceof ListModel) {
			ListModel<?> files = (ListModel<?>) value;
			for (int i = 0; i < files.getSize(); i++) {
				box.addItem(files.getElementAt(i));
			}
		}
		return box;
	}
}
