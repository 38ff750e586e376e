package jp.elvera.systemplugins.chart;

/**
 * The value a statistical bar represents; toString supplies the combo box label.
 */
enum AggregateType {
	COUNT("Count"),
	SUM("Sum");

	private final String name;

	private AggregateType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
