// Stand-in for the host program: math utilities.
package jp.elvera.framework.math;

public class SubioMath {
	private SubioMath() {
	}

	/** Mean of the values that are not null or NaN; NaN when there are none. */
	public static float getMean(Float[] values) {
		double sum = 0;
		int n = 0;
		for (Float v : values) {
			if (v != null && !v.isNaN()) {
				sum += v;
				n++;
			}
		}
		return n == 0 ? Float.NaN : (float) (sum / n);
	}
}
