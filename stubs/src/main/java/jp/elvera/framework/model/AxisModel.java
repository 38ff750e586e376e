// Stand-in for the host program: base of the axis models: value range (min/max), shown scope, value to 0..1 location and ticks.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Range;

public abstract class AxisModel {
	private float min;
	private float max;
	private float scopeMin;
	private float scopeMax;
	private boolean minUsed;
	private boolean maxUsed;
	private final boolean minorTicksEnabled;

	/** minUsed/maxUsed: the shown scope starts/ends at min/max instead of the scope's own bound. */
	protected AxisModel(Builder<?, ?> b) {
		setMinMax(b.minMax);
		setScope(b.scope == null ? b.minMax : b.scope);
		minUsed = b.minUsed;
		maxUsed = b.maxUsed;
		minorTicksEnabled = b.minorTicksEnabled;
	}

	/** Base of the models' builders; B is the builder's own type. */
	@SuppressWarnings("unchecked")
	public abstract static class Builder<B extends Builder<B, M>, M extends AxisModel> {
		private final Range<Float> minMax;
		private Range<Float> scope;
		private boolean minUsed = true;
		private boolean maxUsed = true;
		private boolean minorTicksEnabled;

		protected Builder(Range<Float> minMax) {
			this.minMax = minMax;
		}

		public B minUsed(boolean value) {
			minUsed = value;
			return (B) this;
		}

		public B maxUsed(boolean value) {
			maxUsed = value;
			return (B) this;
		}

		public B minorTicksEnabled(boolean value) {
			minorTicksEnabled = value;
			return (B) this;
		}

		public B scope(Range<Float> value) {
			scope = value;
			return (B) this;
		}

		public abstract M build();
	}

	protected abstract double transform(double value);

	/** Tick values from lo to hi; minor ones if minor is set. */
	protected abstract List<Double> ticks(double lo, double hi, boolean minor);

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public void setMinMax(Range<Float> range) {
		min = range.getMinimum();
		max = range.getMaximum();
	}

	public void setScope(Range<Float> range) {
		scopeMin = range.getMinimum();
		scopeMax = range.getMaximum();
	}

	public float getScopeMin() {
		return minUsed ? min : scopeMin;
	}

	public float getScopeMax() {
		return maxUsed ? max : scopeMax;
	}

	public Range<Float> getScope() {
		return Range.between(getScopeMin(), getScopeMax());
	}

	public boolean isMinUsed() {
		return minUsed;
	}

	/** Turning the flag off keeps the shown scope: its end stays at min. */
	public void setMinUsed(boolean minUsed) {
		scopeMin = getScopeMin();
		this.minUsed = minUsed;
	}

	public boolean isMaxUsed() {
		return maxUsed;
	}

	/** Turning the flag off keeps the shown scope: its end stays at max. */
	public void setMaxUsed(boolean maxUsed) {
		scopeMax = getScopeMax();
		this.maxUsed = maxUsed;
	}

	/** 0 at the scope's lower end, 1 at its upper end. */
	public float valueToLocation(float value) {
		double lo = transform(getScopeMin()), hi = transform(getScopeMax());
		return hi == lo ? 0.5f : (float) ((transform(value) - lo) / (hi - lo));
	}

	public float[] getMajorTickLocations() {
		return locations(false);
	}

	public float[] getMinorTickLocations() {
		return minorTicksEnabled ? locations(true) : new float[0];
	}

	private float[] locations(boolean minor) {
		double lo = getScopeMin(), hi = getScopeMax();
		List<Float> result = new ArrayList<>();
		if (lo < hi && Double.isFinite(lo) && Double.isFinite(hi)) {
			for (double v : ticks(lo, hi, minor)) {
				float location = valueToLocation((float) v);
				if (location >= -1e-6 && location <= 1 + 1e-6) {
					result.add(location);
				}
			}
		}
		float[] array = new float[result.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = result.get(i);
		}
		return array;
	}
}
