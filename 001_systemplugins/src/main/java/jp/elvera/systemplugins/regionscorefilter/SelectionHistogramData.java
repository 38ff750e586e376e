/*
 * Keeps one histogram's bin counts together with a per-bin count of the currently selected
 * entries. updateSelection recomputes the selected counts from scratch and announces them to
 * registered HistogramDataListeners. The counts array is stored as passed in, and getData returns
 * that same array.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.filter.histogram.HistogramDataListener;

/**
 * Histogram counts together with per-bin counts of the selected entries. binById maps an entry ID
 * to its bin index.
 */
class SelectionHistogramData implements HistogramData {
    private final String name;
    private final int[] counts;
    private int[] selectedCounts;
    private final int max;

    private final Map<String, Integer> binById;

    private final List<HistogramDataListener> listeners = new ArrayList<>();

    public SelectionHistogramData(HistogramController controller, String name, int[] counts, Map binById, int max) {
        this.name = name;
        this.counts = counts;
        this.binById = binById;
        // Selected counts start at zero with one slot per bin, so getSelectedData is usable before
        // any selection.
        this.selectedCounts = new int[counts.length];
        this.max = max;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int[] getData() {
        return this.counts;
    }

    @Override
    public int[] getSelectedData() {
        return this.selectedCounts;
    }

    @Override
    public int getMax() {
        return this.max;
    }

    @Override
    public void addHistogramDataListener(HistogramDataListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeHistogramDataListener(HistogramDataListener listener) {
        this.listeners.remove(listener);
    }
    
    /**
     * Builds a fresh array rather than clearing the old one, so an array obtained earlier from
     * getSelectedData keeps the old counts. IDs missing from binById are skipped: a selection {a,
     * b, c} with a and b in bin 3 and c unmapped gives selectedCounts[3] = 2. A bin index outside
     * counts.length throws.
     */
    void updateSelection(Collection<String> selection) {
        this.selectedCounts = new int[this.counts.length];
        // A null selection leaves all counts at zero and notifies no listener.
        if (selection == null) {
            return;
        }

        for (String id : selection) {
            Integer index = this.binById.get(id);
            if (index != null) {
                this.selectedCounts[index.intValue()]++;
            }
        }

        for (HistogramDataListener listener : this.listeners) {
            listener.dataChanged();
        }
    }
}
