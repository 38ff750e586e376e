/*
 * Lists the measurement point choices offered in the frame's combo box; each one's toString gives
 * its display label.
 */
package jp.elvera.systemplugins.tssplot;

enum MeasurementPoint{
	CENTER("Center"), NEAREST("Nearest"), FARTHEST("Farthest");
	private final String name;

	private MeasurementPoint(String name){
		this.name = name;
	}

	public String toString(){
		return name;
	}
}
