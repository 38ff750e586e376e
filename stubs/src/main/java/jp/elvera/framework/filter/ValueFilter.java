// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

/** Tests one value against a condition. */
public interface ValueFilter {
	boolean isPassed(float value);
}
