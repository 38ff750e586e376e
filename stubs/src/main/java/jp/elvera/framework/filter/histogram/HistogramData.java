// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter.histogram;

/** Bin counts of a histogram, with the counts of the selected items. */
public interface HistogramData {
	String getName();

	int[] getData();

	int[] getSelectedData();

	int getMax();

	void addHistogramDataListener(HistogramDataListener listener);

	void removeHistogramDataListener(HistogramDataListener listener);
}
