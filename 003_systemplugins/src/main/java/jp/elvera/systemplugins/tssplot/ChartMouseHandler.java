package jp.elvera.systemplugins.tssplot;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import jp.elvera.framework.ui.SelectionMode;

/**
 * Selects entries by a click or by dragging a rectangle over the chart, and updates the tooltip
 * while the mouse moves. Points are in the panel's coordinates. Shift adds to the selection, the
 * menu shortcut key inverts it, otherwise it is replaced.
 */
class ChartMouseHandler extends MouseInputAdapter {

	final AbstractPlotPanel panel;
	private Point anchor;
	private boolean dragged;

	ChartMouseHandler(final AbstractPlotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		panel.showToolTip(e.getPoint());
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		anchor = e.getPoint();
		dragged = false;
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		if (anchor == null || !panel.isSelectableChart()) {
			return;
		}
		dragged = true;
		final Point point = e.getPoint();
		// paint() draws this rectangle once and resets it, so it is set again on every drag step.
		panel.selectionBounds = new Rectangle(Math.min(anchor.x, point.x), Math.min(anchor.y, point.y),
				Math.abs(point.x - anchor.x), Math.abs(point.y - anchor.y));
		panel.selectInBounds(getSelectionMode(e));
		panel.repaint();
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (anchor == null || !panel.isSelectableChart()) {
			return;
		}
		anchor = null;
		// The last drag's rectangle is not drawn again.
		panel.selectionBounds = null;
		if (!dragged) {
			panel.selectAtPoint(e.getPoint(), getSelectionMode(e));
		}
		// The panel already shows this selection, so its echo from the host is skipped.
		panel.mySelection = true;
		try {
			panel.applySelectionToRegion();
		} finally {
			panel.mySelection = false;
		}
		panel.repaint();
	}

	private static SelectionMode getSelectionMode(final MouseEvent e) {
		if (e.isShiftDown()) {
			return SelectionMode.ADD;
		}
		if ((e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0) {
			return SelectionMode.INVERT;
		}
		return SelectionMode.REPLACE;
	}
}
