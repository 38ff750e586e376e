package jp.elvera.systemplugins.tssplot;

/**
 * An exception class for TSS Plot Plugin.
 */
@SuppressWarnings("serial")
class TssPluginException extends Exception {
	final TssPlotPlugin plugin;
	
	/**
	 * Carries only the plugin instance; no message or cause is set.
	 */
	TssPluginException(TssPlotPlugin instance) {
		this.plugin = instance;
	}

}
