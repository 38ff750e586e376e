// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.Component;

import javax.swing.JLabel;

/** Shows the sample file format of a cell, with its full text as tool tip; the cell value is not changed. */
public class FormatInformationCellEditor extends ReadOnlyCellEditor {
	@Override
	protected Component createComponent(Object value) {
		JLabel label = new JLabel(value == null ? "" : value.toString());
		label.setToolTipText(label.getText());
		return label;
	}
}
