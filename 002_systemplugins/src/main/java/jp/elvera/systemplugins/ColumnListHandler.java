/*
 * Handles clicks and model changes for a column list panel's JList. A left click in the check area
 * toggles the clicked column's selected flag and tells the panel. List data events feed the
 * panel's columns-changed notification. The panel attaches this handler once as a mouse listener
 * and again as a data listener on each new model.
 */
package jp.elvera.systemplugins;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Objects;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jp.elvera.framework.model.SelectableColumnModel;

/**
 * @invariant panel != null;
 */
final class ColumnListHandler implements MouseListener, ListDataListener {
    final ColumnListPanel panel;

	/**
	 * コンストラクタ
	 *
	 * @param panel パネル
	 */
	ColumnListHandler(ColumnListPanel panel) {
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * @invariant e != null;
	 */
	@Override
	public void intervalAdded(final ListDataEvent e) {
        // An add only marks the list as adjusting; columns-changed is not sent until the next
        // removal.
        panel.columnList.setValueIsAdjusting(true);
	}

	/**
	 * @invariant e != null;
	 */
	@Override
	public void intervalRemoved(final ListDataEvent e) {
        // Clears the adjusting flag set by an add and reports the changed columns to the panel's
        // listeners.
        panel.columnList.setValueIsAdjusting(false);
		panel.notifyColumnsChanged();
	}

	@Override
	public void contentsChanged(final ListDataEvent e) {
		// do nothing
	}

	/**
	 * @invariant e != null;
	 */
	@Override
	public void mouseClicked(final MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		final var position = e.getPoint();
		@SuppressWarnings("unchecked")
		final var list = (JList<SelectableColumnModel>) e.getSource();
		// locationToIndex returns -1 on an empty list; a click below the last row maps to the
		// nearest row.
		final var selectedIndex = list.locationToIndex(position);

		if (0 > selectedIndex) {
			return;
		}

		final var value = list.getModel().getElementAt(selectedIndex);
		final var cellRect = list.getCellBounds(selectedIndex, selectedIndex);
		// Only clicks whose x is at most the cell height toggle, which is a square strip at the
		// row's left; with 20-pixel rows, a click at x=25 is ignored.
		if (cellRect.height < position.x) {
			return;
		}

		// Flips the model object's own flag. The list model is not told of this change, so the
		// list is repainted by hand.
		value.setSelected(!value.isSelected());

		list.repaint();
		panel.notifySelectionChanged();
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// Do nothing
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// Do nothing
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		// Do nothing
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		// Do nothing
	}
}
