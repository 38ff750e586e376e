/*
 * Routes the export frame's title-bar close to the plugin's dispose, so closing the window also
 * cancels any export worker and clears the plugin's frame and series.
 */
package jp.elvera.systemplugins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SoftFileWindowListener extends WindowAdapter {

	final SoftFileExportPlugin plugin;

	SoftFileWindowListener(SoftFileExportPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// 閉じるボタン
		plugin.dispose();
	}
}
