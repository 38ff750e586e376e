/*
 * Shows a draggable, multi-selectable list of column models whose check flags can be toggled. It
 * relays two kinds of change to registered ColumnChangeListener objects: selectionChanged when a
 * check flag flips, and columnsChanged when the list's model reports a removal. Each setColumns
 * call installs a fresh DefaultListModel and moves the ColumnListHandler onto it, so only the
 * current model reports changes. getColumnList reads the columns back in the model's current
 * order.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.SelectableListCellRenderer;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * 列リストのパネル。
 */
class ColumnListPanel extends JComponent {
	/**
	 * リスト
	 */
	final JList<SelectableColumnModel> columnList;
	/**
	 * ハンドラ
	 */
	private final ColumnListHandler listHandler = new ColumnListHandler(this);
	/**
	 * 列変更イベントリスナ
	 */
	private final List<ColumnChangeListener> columnListenerList = new ArrayList<>();
	final SampleSelectionDialog owner;

	ColumnListPanel(SampleSelectionDialog owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
		setLayout(new BorderLayout());

		// リスト作成
		columnList = DnDUtils.draggableList(new JList<SelectableColumnModel>());
		add(columnList, BorderLayout.CENTER);
		columnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		columnList.setCellRenderer(new SelectableListCellRenderer());
		columnList.addMouseListener(listHandler);

		// Starts with an empty model, so the handler is already attached to a model before any
		// columns are set.
		setColumns(null);
	}

	/**
	 * 列を設定する。
	 *
	 * @param newData 設定する新しい列
	 */
	void setColumns(SelectableColumnModel[] newData) {
		// Detaching from the old model first stops it from sending events to the handler after it
		// has been replaced.
		columnList.getModel().removeListDataListener(listHandler);

		final var model = new DefaultListModel<SelectableColumnModel>();

		if (Objects.nonNull(newData)) {
			Arrays.stream(newData).forEach(model::addElement);
		}

		columnList.setModel(model);
		// The listener is added after filling, so loading the columns fires no interval events and
		// no columns-changed notification.
		model.addListDataListener(listHandler);
	}

	/**
	 * 列変更イベントリスナを追加する
	 *
	 * @param listener 追加するリスナ
	 */
	void addColumnChangeListener(ColumnChangeListener listener) {
		// There is no duplicate check; a listener added twice is called twice, and listeners are
		// called in the order they were added.
		columnListenerList.add(listener);
	}

	/**
	 * リストの列を取得する
	 *
	 * @return 取得した列のリスト
	 */
	List<SelectableColumnModel> getColumnList() {
		final var model = columnList.getModel();

		// Returns a new list each call, built from the model's current element order.
		return IntStream.range(0, model.getSize())
			.mapToObj(model::getElementAt)
			.collect(Collectors.toList());
	}

	/**
	 * リストの変更イベントを通知する
	 */
	final void notifySelectionChanged() {
		columnListenerList.forEach(l -> {
			l.selectionChanged();
		});
	}

	/**
	 * 列の変更イベントを通知する
	 */
	final void notifyColumnsChanged() {
		columnListenerList.forEach(l -> {
			l.columnsChanged();
		});
	}

	/**
	 * 指定リストのチェックが有効なものをチェックする
	 */
	void checkSelected() {
		// isChanged becomes true only if some highlighted row was unchecked; e.g. highlighting two
		// already-checked rows repaints the list but sends no notification.
		var isChanged = false;
		for (SelectableColumnModel value : columnList.getSelectedValuesList()) {
			if (!value.isSelected()) {
				isChanged = true;
			}
			value.setSelected(true);
		}
		columnList.repaint();
		if (isChanged) {
			notifySelectionChanged();
		}
	}

	/**
	 * 指定リストのチェックが有効なものを無効にする
	 */
	void clearSelected() {
		// Mirrors checkSelected with the flag reversed: it notifies only when a highlighted row
		// was checked.
		var isChanged = false;

		for (SelectableColumnModel value : columnList.getSelectedValuesList()) {
			if (value.isSelected()) {
				isChanged = true;
			}
			value.setSelected(false);
		}
		columnList.repaint();
		if (isChanged) {
			notifySelectionChanged();
		}
	}
}
