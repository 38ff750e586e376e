/*
 * Splits every entry of the parameter's region into entries whose score passes the current
 * sign-and-cutoff condition and entries that fail. partition rebuilds both sets from scratch on
 * each call: it builds one filter from the parameter and tests each entry's score. The getters
 * hand out the live sets, so their contents change on the next partition or clear.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.HashSet;
import java.util.Set;

import jp.elvera.framework.filter.EqualFilter;
import jp.elvera.framework.filter.GreaterFilter;
import jp.elvera.framework.filter.InRangeFilter;
import jp.elvera.framework.filter.LessFilter;
import jp.elvera.framework.filter.NotEqualFilter;
import jp.elvera.framework.filter.OutOfRangeFilter;
import jp.elvera.framework.filter.ValueFilter;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegion;

public class EntryPartitioner {
    private FilterParameter parameter;
    private final Set<IBiologicalEntry> passed = new HashSet<>();
    private final Set<IBiologicalEntry> failed = new HashSet<>();

    EntryPartitioner(FilterParameter parameter) {
        this.parameter = parameter;
    }

    void partition() {
        this.passed.clear();
        this.failed.clear();

        IRegion region = this.parameter.getRegion();
        // No region leaves both sets empty after the clear above.
        if (region == null) {
            return;
        }

        ValueFilter filter = this.createFilter();

        // Each entry lands in exactly one of the two sets.
        for (String chrom : region.getChroms()) {
            for (IBiologicalEntry entry : region.getEntries(chrom)) {
                if (filter.isPassed(entry.getScore())) {
                    this.passed.add(entry);
                } else {
                    this.failed.add(entry);
                }
            }
        }
    }

    Set<IBiologicalEntry> getExtractedEntries() {
        return this.passed;
    }

    Set<IBiologicalEntry> getFilteredOutEntries() {
        return this.failed;
    }
    
    void clear() {
        this.passed.clear();
        this.failed.clear();
    }

    /**
     * Only the two range signs read cutoff2. For example, GREATER with cutoff1 1.0 yields
     * GreaterFilter(1.0) and ignores cutoff2. NaN cutoffs are passed on unchanged, and signs
     * outside the six cases throw IllegalStateException.
     */
    private ValueFilter createFilter() {
        float cutoff1 = this.parameter.getCutoff1();
        float cutoff2 = this.parameter.getCutoff2();
        
        switch (this.parameter.getSign()) {
        case LESS:
            return new LessFilter(cutoff1);
        case GREATER:
            return new GreaterFilter(cutoff1);
        case EQUAL:
            return new EqualFilter(cutoff1);
        case NOT_EQUAL:
            return new NotEqualFilter(cutoff1);
        case IN_RANGE:
            return new InRangeFilter(cutoff1, cutoff2);
        case OUT_OF_RANGE:
            return new OutOfRangeFilter(cutoff1, cutoff2);
        default:
            throw new IllegalStateException();
        }
    }
}
