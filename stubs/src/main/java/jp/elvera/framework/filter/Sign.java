// Stand-in for the host program (not the host itself).
package jp.elvera.framework.filter;

/** Comparison signs of a value filter; toString() is the label shown in combo boxes. */
public enum Sign {
	LESS("<"), GREATER(">"), EQUAL("="), NOT_EQUAL("\u2260"), IN_RANGE("in range"), OUT_OF_RANGE("out of range");

	private final String label;

	Sign(String label) {
		this.label = label;
	}

	/** The signs that compare numbers: all of them. */
	public static Sign[] getNumericals() {
		return values();
	}

	@Override
	public String toString() {
		return label;
	}
}
