/*
 * Holds one histogram's fixed bin counts together with a parallel array counting how many
 * currently selected entries fall in each bin. Listeners registered through the HistogramData
 * interface are told when those selection counts are rebuilt. updateSelection is the only method
 * that changes state: it maps each selected label through labelIndex to a bin and increments that
 * bin.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.filter.histogram.HistogramDataListener;

/**
 * ヒストグラムデータ
 */
class RegionHistogramData implements HistogramData {

	final HistogramController histogramModel;
	private final List<HistogramDataListener> listeners;
	private final String name;
	private final int[] data;
	/**
	 * Always the same length as data; updateSelection replaces it with a new array, so an array
	 * obtained earlier from getSelectedData keeps its old counts.
	 */
	private int[] selectedData;
	private final int max;
	private final Map<String, Integer> labelIndex;

	public RegionHistogramData(HistogramController histogramModel, String name,
			int[] data, Map labelIndex, int max) {

		this.histogramModel = histogramModel;
		listeners = new ArrayList<HistogramDataListener>();
		this.name = name;
		this.data = data;
		this.labelIndex = labelIndex;

		selectedData = new int[data.length];
		this.max = max;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int[] getData() {
		return data;
	}

	@Override
	public int[] getSelectedData() {
		return selectedData;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public void addHistogramDataListener(HistogramDataListener l) {
		listeners.add(l);
	}

	@Override
	public void removeHistogramDataListener(HistogramDataListener l) {
		listeners.remove(l);
	}

	/**
	 * 選択エントリ更新時に呼び出し
	 */
	void updateSelection(Collection<String> selected) {
		// Example: labels {"a","b","x"} with a→2, b→2 and x absent give selectedData[2]=2 and
		// every other bin 0; labels not in labelIndex are skipped.
		selectedData = new int[data.length];
		// A null selection leaves every bin at zero and returns before any listener runs.
		if (selected == null) {
			return;
		}
		for (String label : selected) {
			Integer idx = labelIndex.get(label);
			if (idx != null) {
				// Indexes stored in labelIndex must be below data.length.
				selectedData[idx]++;
			}
		}
		for (HistogramDataListener listener : listeners) {
			listener.dataChanged();
		}
	}
}
