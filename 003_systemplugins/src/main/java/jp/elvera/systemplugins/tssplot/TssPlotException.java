/*
 * A checked exception with no message that carries the plugin it was raised for.
 */
package jp.elvera.systemplugins.tssplot;

@SuppressWarnings("serial")
class TssPlotException extends Exception {
	final TssPlotPlugin plugin;
	TssPlotException(TssPlotPlugin plugin){
		super();
		this.plugin = plugin;
	}
}
