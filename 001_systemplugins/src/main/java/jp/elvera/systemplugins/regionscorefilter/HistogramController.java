/*
 * Owns the histogram built for the filter parameter, plus the bin range and the entry selection
 * drawn on it. At construction it registers a HistogramFilterListener on the parameter, which
 * setActive switches on or off. New data reaches views through setData's property change, and
 * selection updates go straight into the current SelectionHistogramData.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Collection;
import java.util.HashSet;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.filter.histogram.Scale;

public class HistogramController extends PropertyChangeObservable {
    static final String HISTOGRAM_DATA_PROPERTY = "histogramData";
    
    static final int BIN_COUNT = 200;
    static final int MIN_EXPONENT = -5;

    final FilterParameter parameter;
    
    private HistogramData data;
    final Collection<String> selectedIds = new HashSet<>();
    
    int lowBin;
    int highBin;
    
    private final HistogramFilterListener listener;

    public HistogramController(FilterParameter parameter) {
        this.parameter = parameter;
        this.listener = new HistogramFilterListener(this);
        this.parameter.addPropertyChangeListener(this.listener);
    }

    public HistogramData getData() {
        return this.data;
    }

    public int getLowBin() {
        return this.lowBin;
    }

    public int getHighBin() {
        return this.highBin;
    }
    
    public void setActive(boolean active) {
        this.listener.setActive(active);
    }

    /**
     * Maps a score onto the histogram axis: unchanged for LINEAR, otherwise log10. Zero or
     * negative scores give NaN since they have no logarithm; for example, 100 gives 2.0 and 0
     * gives NaN.
     */
    float scaleValue(float value) {
        if (this.parameter.getScale() == Scale.LINEAR) {
            return value;
        }

        if (value <= 0.0f) {
            return Float.NaN;
        }

        return (float)Math.log10(value);
    }

    void setData(HistogramData data) {
        HistogramData oldData = this.data;
        this.data = data;
        this.firePropertyChange(HISTOGRAM_DATA_PROPERTY, oldData, data);
    }

    /**
     * Replaces the selected ID set with the IDs of the given changes and keeps it even while there
     * is no data. Current data must be a SelectionHistogramData, or the cast throws.
     */
    public void updateSelection(BiologicalEntrySelection[] changes) {
        this.selectedIds.clear();
        for (BiologicalEntrySelection change : changes) {
            this.selectedIds.add(change.getEntry().getID());
        }

        if (this.data != null) {
            ((SelectionHistogramData)this.data).updateSelection(this.selectedIds);
        }
    }
}
