// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

public class EqualFilter implements ValueFilter {
	private final float cutoff;

	public EqualFilter(float cutoff) {
		this.cutoff = cutoff;
	}

	@Override
	public boolean isPassed(float value) {
		return value == cutoff;
	}
}
