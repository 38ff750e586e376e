/*
 * Holds one histogram's bin counts and a second array counting how many selected IDs fall in each
 * bin, using a map from ID to bin index. updateSelection() rebuilds the selected counts and tells
 * registered listeners that the data changed.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.filter.histogram.HistogramDataListener;

/**
 * 切り分けされたデータの表示に使用するHistogramData実装です。<br>
 * 選択範囲に応じたヒストグラムを構成出来るようにします。
 */
class RegionHistogramData implements HistogramData {

	/**
	 * データ名です。
	 */
	private final String name;

	/**
	 * 値のデータ配列です。
	 */
	private final int[] data;


	/**
	 * 選択範囲内領域のデータ配列です。
	 */
	private int[] selectedData;

	/**
	 * 最大値です。
	 */
	private final int max;

	/**
	 * id→dataIndex変換用マップです。
	 */
	private final Map<String, Integer> indexMap;

	private final List<HistogramDataListener> listeners;

	/**
	 * コンストラクタです。
	 *
	 */
	public RegionHistogramData (final HistogramController owner, final String name, final int[] data, final Map indexMap, final int max) {
		Objects.requireNonNull(owner);
		this.listeners = new ArrayList<>();

		this.name = name;
		this.data = data;
		this.indexMap = indexMap;
		this.selectedData = new int[data.length];
		this.max = max;
	}


	public String getName () {
		return this.name;
	}

	/**
	 * Returns the stored array itself, so a caller's changes show here.
	 */
	public int[] getData () {
		return this.data;
	}

	public int[] getSelectedData () {
		return this.selectedData;
	}

	public int getMax () {
		return this.max;
	}

	/* (非 Javadoc)
	 * @see jp.elvera.framework.filter.histogram.HistogramData#addHistogramDataListener(jp.elvera.framework.filter.histogram.HistogramDataListener)
	 */
	@Override
	public void addHistogramDataListener (HistogramDataListener listener) {
		this.listeners.add(listener);
	}

	public void removeHistogramDataListener (HistogramDataListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * 選択データを更新する時に呼ばれます。
	 * @param selectedIds 選択されているID
	 */
	void updateSelection (final Collection<String> selectedIds) {
		// A fresh array restarts all counts at zero. A null collection returns here with all bins
		// zero and no listener notified.
		this.selectedData = new int[this.data.length];
		if (selectedIds == null) {
			return;
		}

		// Each ID adds one to its bin, and IDs missing from the map are skipped. For example, a→2
		// and b→2 with IDs a, b, c give 2 in bin 2. Map values must lie within the data array's
		// range.
		for (final String id : selectedIds) {
			final Integer index = this.indexMap.get(id);
			if (index != null) {
				this.selectedData[index]++;
			}
		}

		// データ更新を通知
		for (final HistogramDataListener listener : this.listeners) {
			listener.dataChanged();
		}
	}

}
