/*
 * Summarizes the query scores of one distance bin. The constructor takes each hit's score, drops
 * NaN values, and computes the quartiles, median, minimum, maximum and sum once. The getters then
 * return these values unchanged, and the position is the bin's center distance supplied by the
 * caller.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.stream.DoubleStream;

import org.apache.commons.math3.stat.descriptive.rank.Percentile;

public class BinStatistics {

	private final List<TssHit> hits;

	private final float sum;

	private final float lowerQuartile;

	private final float median;

	private final float upperQuartile;

	private final float position;

	private final float max;

	private final float min;

	/**
	 * With no hits or only NaN scores, Percentile yields NaN and the summary's infinite extremes
	 * are mapped to NaN, so quartiles, median, max and min are all NaN while the sum is 0.
	 */
	BinStatistics(final List<TssHit> hits, final float position) {
		this.hits = hits;
		this.position = position;

		// Compute statistical indexes
		final double[] data = this.hits.stream().mapToDouble(hit -> hit.getQueryEntry().getScore())
				.filter(d -> !Double.isNaN(d)).toArray();

		final Percentile percentile = new Percentile();
		percentile.setData(data);
		this.lowerQuartile = (float) percentile.evaluate(25);
		this.median = (float) percentile.evaluate(50);
		this.upperQuartile = (float) percentile.evaluate(75);

		final DoubleSummaryStatistics statistics = DoubleStream.of(data).summaryStatistics();
		this.max = Double.isInfinite(statistics.getMax()) ? Float.NaN : (float) statistics.getMax();
		this.min = Double.isInfinite(statistics.getMin()) ? Float.NaN : (float) statistics.getMin();
		this.sum = (float) statistics.getSum();
	}

	public List<TssHit> getHits() {
		return this.hits;
	}

	public float getSum() {
		return this.sum;
	}

	public float getLowerQuartile() {
		return this.lowerQuartile;
	}

	public float getMedian() {
		return this.median;
	}

	public float getUpperQuartile() {
		return this.upperQuartile;
	}

	public float getPosition() {
		return this.position;
	}

	public float getMax() {
		return this.max;
	}

	public float getMin() {
		return this.min;
	}

}
