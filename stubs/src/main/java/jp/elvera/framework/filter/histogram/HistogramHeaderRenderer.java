// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter.histogram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** A column header that shows the histogram's lowest and highest value at its two ends. */
public class HistogramHeaderRenderer implements TableCellRenderer {
	private final TableCellRenderer base;
	private final String minText;
	private final String maxText;

	public HistogramHeaderRenderer(TableCellRenderer base, float min, float max, Scale scale) {
		this.base = base;
		DecimalFormat format = new DecimalFormat("0.###");
		this.minText = format.format(scale == Scale.LOG10 ? Math.pow(10, min) : min);
		this.maxText = format.format(scale == Scale.LOG10 ? Math.pow(10, max) : max);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = base.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(c.getBackground());
		if (c instanceof JComponent) {
			panel.setBorder(((JComponent) c).getBorder());
		}
		panel.add(new JLabel(minText), BorderLayout.WEST);
		panel.add(new JLabel(maxText), BorderLayout.EAST);
		return panel;
	}
}
