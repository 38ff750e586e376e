/*
 * Three reference modes, each shown in the UI by its capitalized label.
 */
package jp.elvera.systemplugins.tssplot;

enum TssReferenceMode {
	CENTER("Center") ,
	NEAREST("Nearest") , 
	FARTHEST("Farthest");

	private final String name;

	private TssReferenceMode(String name) {
		this.name = name;
	}


	@Override
	public String toString() {
		return name;
	}

}
