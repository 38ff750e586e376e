// Stand-in for the host program: Pearson correlation over the pairs where both values are numbers.
package jp.elvera.framework.math;

public class StandardCorrelation {
	public float calc(float[] x, float[] y) {
		double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
		int n = 0;
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			if (Float.isNaN(x[i]) || Float.isNaN(y[i])) {
				continue;
			}
			n++;
			sx += x[i];
			sy += y[i];
			sxx += x[i] * (double) x[i];
			syy += y[i] * (double) y[i];
			sxy += x[i] * (double) y[i];
		}
		double cov = sxy - sx * sy / n, vx = sxx - sx * sx / n, vy = syy - sy * sy / n;
		return n < 2 || vx <= 0 || vy <= 0 ? Float.NaN : (float) (cov / Math.sqrt(vx * vy));
	}
}
