// Stand-in for the host program: a linear axis.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Range;

public class LinearAxisModel extends AxisModel {
	LinearAxisModel(Builder b) {
		super(b);
	}

	@Override
	protected double transform(double value) {
		return value;
	}

	/** Major ticks at a 1-2-5 step giving about five ticks; five minor steps per major step. */
	@Override
	protected List<Double> ticks(double lo, double hi, boolean minor) {
		double raw = (hi - lo) / 5, magnitude = Math.pow(10, Math.floor(Math.log10(raw))), step = magnitude * 10;
		for (double f : new double[] {1, 2, 5}) {
			if (magnitude * f >= raw) {
				step = magnitude * f;
				break;
			}
		}
		int parts = minor ? 5 : 1;
		List<Double> values = new ArrayList<>();
		for (long k = (long) Math.ceil(lo * parts / step); k * step / parts <= hi; k++) {
			if (!minor || k % parts != 0) {
				values.add(k * step / parts);
			}
		}
		return values;
	}

	public static class Builder extends AxisModel.Builder<Builder, LinearAxisModel> {
		public Builder(Range<Float> minMax) {
			super(minMax);
		}

		@Override
		public LinearAxisModel build() {
			return new LinearAxisModel(this);
		}
	}
}
