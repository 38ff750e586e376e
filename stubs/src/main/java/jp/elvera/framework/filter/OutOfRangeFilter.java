// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

public class OutOfRangeFilter implements ValueFilter {
	private final float low;
	private final float high;

	public OutOfRangeFilter(float low, float high) {
		this.low = low;
		this.high = high;
	}

	@Override
	public boolean isPassed(float value) {
		return value <= low || value >= high;
	}
}
