// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;

import jp.elvera.framework.model.SignalAxisModel;

/** Draws an axis of a SignalAxisModel: line, major ticks with values, and title (orientation 0 horizontal, 1 vertical). */
public class AxisBar extends JComponent {
	private SignalAxisModel model;
	private final int orientation;

	public AxisBar(SignalAxisModel model, int orientation) {
		this.orientation = orientation;
		setModel(model);
		setPreferredSize(orientation == 0 ? new Dimension(200, 44) : new Dimension(64, 200));
	}

	public void setModel(SignalAxisModel model) {
		this.model = model;
		model.addChangeListener(this::repaint);
		repaint();
	}

	/** The margins between the component's edges and the ends of the axis. */
	public Insets getAxisInsets() {
		return orientation == 0 ? new Insets(0, 24, 0, 24) : new Insets(8, 0, 8, 0);
	}

	@Override
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (model == null) {
			return;
		}
		g.setColor(getForeground());
		Insets in = getAxisInsets();
		int ascent = g.getFontMetrics().getAscent();
		boolean horizontal = orientation == 0;
		int length = horizontal ? getWidth() - in.left - in.right : getHeight() - in.top - in.bottom;
		if (horizontal) {
			g.drawLine(in.left, 0, getWidth() - in.right, 0);
		} else {
			g.drawLine(getWidth() - 1, in.top, getWidth() - 1, getHeight() - in.bottom);
		}
		for (float location : model.getMajorTickLocations()) {
			int p = Math.round(location * length);
			String label = IChartPanel.DECIMAL_FORMAT.format(valueAt(location));
			int w = g.getFontMetrics().stringWidth(label);
			if (horizontal) {
				g.drawLine(in.left + p, 0, in.left + p, 4);
				g.drawString(label, in.left + p - w / 2, 6 + ascent);
			} else {
				int y = getHeight() - in.bottom - p;
				g.drawLine(getWidth() - 5, y, getWidth() - 1, y);
				g.drawString(label, getWidth() - 8 - w, y + ascent / 2);
			}
		}
		String title = model.getTitle();
		if (title != null) {
			int w = g.getFontMetrics().stringWidth(title);
			if (horizontal) {
				g.drawString(title, in.left + (length - w) / 2, getHeight() - 4);
			} else {
				g.rotate(-Math.PI / 2);
				g.drawString(title, -(in.top + (length + w) / 2), ascent);
			}
		}
		g.dispose();
	}

	/** The value at a 0..1 location, found by bisection over the model's mapping. */
	private float valueAt(float location) {
		float low = model.getScopeMin();
		float high = model.getScopeMax();
		for (int i = 0; i < 40; i++) {
			float mid = (low + high) / 2;
			if (model.valueToLocation(mid) < location) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return (low + high) / 2;
	}
}
