// Stand-in for the host program: a plug-in that the Plug-ins menu runs.
package jp.elvera.framework.plugin;

public interface IActionPlugin extends IPlugin {
	void execute(Object arg);
}
