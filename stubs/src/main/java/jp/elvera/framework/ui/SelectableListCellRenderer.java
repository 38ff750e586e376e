// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import jp.elvera.framework.model.SelectableColumnModel;

/** Shows a column as a check box that is ticked when the column is selected. */
public class SelectableListCellRenderer implements ListCellRenderer<SelectableColumnModel> {
	private final JCheckBox box = new JCheckBox();

	@Override
	public Component getListCellRendererComponent(JList<? extends SelectableColumnModel> list, SelectableColumnModel value,
			int index, boolean isSelected, boolean cellHasFocus) {
		box.setText(value == null ? "" : value.getName());
		box.setSelected(value != null && value.isSelected());
		box.setOpaque(true);
		box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return box;
	}
}
