// Stand-in for the host program (not the host itself).
package jp.elvera.plugins.genomic;

/** Whether the strand of genomic entries is taken into account; toString() is the label. */
public enum StrandTreat {
	CONSIDER("Consider"), IGNORE("Ignore");

	private final String label;

	StrandTreat(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
