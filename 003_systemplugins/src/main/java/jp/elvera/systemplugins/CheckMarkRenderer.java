/*
 * Renders a table cell as a centered label that shows a check mark only when the cell value equals
 * Boolean.TRUE, and shows nothing for any other value, null included. The one label is reused for
 * every cell, so each call resets its text, opacity and colors before returning it.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A {@link javax.swing.table.TableCellRenderer} for check mark.
 *
 */
class CheckMarkRenderer implements TableCellRenderer {
	/** 表示用ラベル */
	private final JLabel label;

	final SampleSelectionDialog owner;

	/**
	 * コンストラクタ
	 */
	CheckMarkRenderer(SampleSelectionDialog sampleSelectionDialog) {
		this.owner = sampleSelectionDialog;

		// A single label serves all cells; the table paints the returned component right away,
		// before the next call overwrites its state.
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// チェックされていたらチェックのマークをつける、そうでなければつけない
		label.setText(Objects.equals(value, Boolean.TRUE) ? "\u2713" : null);
		// A JLabel is not opaque by default and then paints no background, so without this the
		// selection colors set below would not show.
		label.setOpaque(true);
		if (isSelected) {
			label.setBackground(table.getSelectionBackground());
			label.setForeground(table.getSelectionForeground());
		} else {
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		}
		return label;
	}
}
