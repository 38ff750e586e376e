package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 表でのチェックマークを描画するレンダラー。
 */
class CheckMarkRenderer implements TableCellRenderer {
	/**
	 * A single label is reused for every cell, so each call must reset all the state it sets.
	 */
	private final JLabel label;

	/**
	 * コンストラクタ。
	 *
	 * @param panel この描画オブジェクトを利用するサンプル選択ダイアログ
	 * @throws NullPointerException panel が null のとき
	 * @pre panel != null;
	 */
	CheckMarkRenderer(SampleSelectionDialog panel) {
		super();
		// panel is only null-checked and is never stored.
		Objects.requireNonNull(panel);
		this.label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * @invariant isSelected				// 選択されているとき
	 *            implies (table.getSelectionBackground() != null    // 表の選択時の背景色がある
	 *            				&& table.getSelectionForeground() != null // 表の選択時の前景色がある
	 *            				&& label.getBackground() == table.getSelectionBackground() // JLabel の背景色は表の選択時の背景色と同じ
	 *            				&& label.getForeground() == table.getSelectionForeground() // JLabel の前景色は表の選択時の前景色と同じ
	 * 						)
	 *            || !isSelected                // 選択されていないとき
	 *            implies (table.getBackground() != null    // 表の背景色がある
	 *            				&& table.getForeground() != null // 表の前景色がある
	 *            				&& label.getBackground() == table.getBackground() // JLabel の背景色は表のの背景色と同じ
	 *            				&& label.getForeground() == table.getForeground() // JLabel の前景色は表の前景色と同じ
	 * 						);
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int rowIndex,
			int columnIndex) {
		// Only Boolean.TRUE shows the mark. null, false and any other value leave the cell blank.
		label.setText(Objects.equals(value, Boolean.TRUE) ? "\u2713" : null);
		// The label must be opaque, or the background colours set below are never painted.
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
