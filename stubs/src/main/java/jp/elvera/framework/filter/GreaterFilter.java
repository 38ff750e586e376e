// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

public class GreaterFilter implements ValueFilter {
	private final float cutoff;

	public GreaterFilter(float cutoff) {
		this.cutoff = cutoff;
	}

	@Override
	public boolean isPassed(float value) {
		return value > cutoff;
	}
}
