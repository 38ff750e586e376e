// Stand-in for the host program: a chromosome.
package jp.elvera.framework.model;

public interface IChrom {
	enum Strand {
		PLUS("+"), MINUS("-"), UNKNOWN(".");

		private final String label;

		Strand(String label) {
			this.label = label;
		}

		/** The strand for "+", "-", anything else is UNKNOWN. */
		public static Strand of(String label) {
			return "+".equals(label) ? PLUS : "-".equals(label) ? MINUS : UNKNOWN;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
