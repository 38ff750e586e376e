// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter.histogram;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Draws a HistogramData cell as bars: all items in grey, selected items over them. */
public class HistogramRenderer extends JComponent implements TableCellRenderer {
	private HistogramData data;

	public HistogramRenderer() {
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		data = value instanceof HistogramData ? (HistogramData) value : null;
		setBackground(table.getBackground());
		setForeground(table.getSelectionBackground());
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (data == null || data.getData() == null || data.getData().length == 0) {
			return;
		}
		int[] all = data.getData();
		int[] selected = data.getSelectedData();
		int max = data.getMax();
		for (int v : all) {
			max = Math.max(max, v);
		}
		if (max <= 0) {
			return;
		}
		for (int i = 0; i < all.length; i++) {
			int x0 = i * getWidth() / all.length;
			int w = Math.max(1, (i + 1) * getWidth() / all.length - x0 - 1);
			g.setColor(Color.GRAY);
			bar(g, x0, w, all[i], max);
			if (selected != null && i < selected.length) {
				g.setColor(getForeground());
				bar(g, x0, w, selected[i], max);
			}
		}
	}

	private void bar(Graphics g, int x, int w, int count, int max) {
		int h = (int) Math.round((double) count * (getHeight() - 1) / max);
		g.fillRect(x, getHeight() - h, w, h);
	}
}
