// Stand-in for the host program: base of a plug-in loader; the host lists loadPlugins() in its Plug-ins menu.
package jp.elvera.framework.plugin;

import javax.swing.Icon;

import jp.elvera.framework.preference.IPreference;

public abstract class AbstractPluginLoader {
	protected AbstractPluginLoader() {
	}

	public abstract String getID();

	public abstract String getLabel();

	public abstract Icon getLabelIcon();

	public abstract String getName();

	public abstract IPreference getPreference();

	public abstract boolean isTrialMode();

	public abstract IPlugin[] loadPlugins();

	/** Disposes every plug-in (the host calls it on exit). */
	public void dispose() {
		for (IPlugin plugin : loadPlugins()) {
			plugin.dispose();
		}
	}
}
