// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows numbers right-aligned with up to three decimals. */
public class FloatColumnTableCellRenderer extends DefaultTableCellRenderer {
	private final DecimalFormat format = new DecimalFormat("0.###");

	public FloatColumnTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
	}
}
