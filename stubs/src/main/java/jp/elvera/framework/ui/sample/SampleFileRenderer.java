// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a cell holding a ListModel of files as their comma-separated names. */
public class SampleFileRenderer extends DefaultTableCellRenderer {
	@Override
	protected void setValue(Object value) {
		if (value instanceof ListModel) {
			ListModel<?> files = (ListModel<?>) value;
			List<String> names = new ArrayList<>();
			for (int i = 0; i < files.getSize(); i++) {
				names.add(String.valueOf(files.getElementAt(i)));
			}
			setText(String.join(", ", names));
		} else {
			super.setValue(value);
		}
	}
}
