// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter.histogram;

@FunctionalInterface
public interface HistogramDataListener {
	void dataChanged();
}
