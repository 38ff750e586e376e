// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

public class InRangeFilter implements ValueFilter {
	private final float low;
	private final float high;

	public InRangeFilter(float low, float high) {
		this.low = low;
		this.high = high;
	}

	@Override
	public boolean isPassed(float value) {
		return low < value && value < high;
	}
}
