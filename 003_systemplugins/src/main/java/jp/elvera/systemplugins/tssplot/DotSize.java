/*
 * Dot size choices for the scatter plot: toString gives the combo box label and getDotSize the
 * diameter of each drawn dot.
 */
package jp.elvera.systemplugins.tssplot;

enum DotSize {

	SMALL("Small", 1f), LARGE("Large", 3f);

	private final String name;

	private final float dotSize;

	private DotSize(String name, float dotSize) {
		this.name = name;
		this.dotSize = dotSize;
	}

	float getDotSize() {
		return this.dotSize;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
