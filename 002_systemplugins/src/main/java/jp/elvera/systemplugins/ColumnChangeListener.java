package jp.elvera.systemplugins;

/**
 * 列リストの変更イベントリスナ。
 */
interface ColumnChangeListener {
	/**
	 * 列のチェックが切り替えられたときに呼ばれる。
	 */
	void selectionChanged();

	/**
	 * ドラッグで列の順番が変えられたときに呼ばれる。
	 */
	void columnsChanged();
}
