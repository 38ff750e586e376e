/*
 * Turns the owner's region scores into a histogram whenever the region or the scale changes while
 * the listener is active. Each score is mapped through the owner's scaleValue, and NaN results are
 * skipped. The remaining values set a whole-number axis that is stored in the owner's lowBin and
 * highBin and cut into equal bins. Counts and a bin-per-ID map go into a SelectionHistogramData,
 * which gets the owner's current selection before being handed to setData.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import jp.elvera.framework.filter.histogram.Scale;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegion;

/**
 * Rebuilds the histogram of the region scores when the region or the scale changes, while active.
 * The axis runs from lowBin to highBin (whole numbers; exponents in Log10 scale, at least
 * MIN_EXPONENT), cut into BIN_COUNT bins.
 */
class HistogramFilterListener implements PropertyChangeListener {
    final HistogramController owner;

    private boolean active = true;

    HistogramFilterListener(HistogramController owner) {
        this.owner = owner;
    }

    /**
     * Turning the listener on rebuilds at once, so changes made while it was off are shown.
     */
    void setActive(boolean active) {
        boolean wasActive = this.active;
        this.active = active;
        if (active && !wasActive) {
            this.rebuild();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (this.active && (FilterParameter.REGION_PROPERTY.equals(e.getPropertyName())
                || FilterParameter.SCALE_PROPERTY.equals(e.getPropertyName()))) {
            this.rebuild();
        }
    }

    private void rebuild() {
        IRegion region = this.owner.parameter.getRegion();
        // A missing region or one without scores clears the chart through setData(null).
        if (region == null || !region.hasValue()) {
            this.owner.setData(null);
            return;
        }

        IBiologicalEntry[] entries = region.getEntries();
        float[] values = new float[entries.length];
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < entries.length; i++) {
            values[i] = this.owner.scaleValue(entries[i].getScore());
            if (!Float.isNaN(values[i])) {
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
            }
        }
        // min stays at positive infinity when every value is NaN or there are no entries, so min >
        // max covers both cases.
        if (min > max) {
            // No score can be shown in this scale.
            this.owner.setData(null);
            return;
        }

        int low = (int)Math.floor(min);
        if (this.owner.parameter.getScale() == Scale.LOG10) {
            low = Math.max(low, HistogramController.MIN_EXPONENT);
        }
        // Example: min 0.3 and max 2.7 give low 0 and high 3. Equal values of 2 give low 2 and
        // high 3, so high - low is at least 1 and never zero in the division below.
        int high = Math.max((int)Math.ceil(max), low + 1);
        this.owner.lowBin = low;
        this.owner.highBin = high;

        int[] counts = new int[HistogramController.BIN_COUNT];
        Map<String, Integer> binById = new HashMap<>();
        for (int i = 0; i < entries.length; i++) {
            if (Float.isNaN(values[i])) {
                continue;
            }
            int bin = (int)((values[i] - low) / (high - low) * HistogramController.BIN_COUNT);
            // A value equal to high maps to BIN_COUNT and is clamped into the last bin. Values
            // below a raised Log10 low fall into bin 0.
            bin = Math.max(0, Math.min(HistogramController.BIN_COUNT - 1, bin));
            counts[bin]++;
            // If two entries share an ID, the later one's bin replaces the earlier one.
            binById.put(entries[i].getID(), bin);
        }
        int maxCount = 0;
        for (int count : counts) {
            maxCount = Math.max(maxCount, count);
        }

        SelectionHistogramData data = new SelectionHistogramData(this.owner, region.getName(), counts, binById, maxCount);
        // The selection is applied before setData, so the first display already shows it.
        data.updateSelection(this.owner.selectedIds);
        this.owner.setData(data);
    }
}
