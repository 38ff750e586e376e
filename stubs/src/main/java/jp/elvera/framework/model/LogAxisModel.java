// Stand-in for the host program: a log10 axis.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Range;

public class LogAxisModel extends AxisModel {
	LogAxisModel(Builder b) {
		super(b);
	}

	@Override
	protected double transform(double value) {
		return Math.log10(value);
	}

	/** Major ticks at powers of ten, minor ones at 2..9 times them. */
	@Override
	protected List<Double> ticks(double lo, double hi, boolean minor) {
		List<Double> values = new ArrayList<>();
		if (lo > 0) {
			for (int e = (int) Math.floor(Math.log10(lo)); e <= Math.ceil(Math.log10(hi)); e++) {
				for (int j = minor ? 2 : 1; j <= (minor ? 9 : 1); j++) {
					values.add(j * Math.pow(10, e));
				}
			}
		}
		return values;
	}

	public static class Builder extends AxisModel.Builder<Builder, LogAxisModel> {
		public Builder(Range<Float> minMax) {
			super(minMax);
		}

		@Override
		public LogAxisModel build() {
			return new LogAxisModel(this);
		}
	}
}
