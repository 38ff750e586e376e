/*
 * Two aggregation choices whose toString returns a display label, such as "Count".
 */
package jp.elvera.systemplugins.tssplot;

enum AggregationType {
	COUNT("Count"),
	SUM("Sum");

	private final String name;

	private AggregationType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
