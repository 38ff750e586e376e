// Stand-in for the host program: the preferences.
package jp.elvera.framework.preference;

public interface IPreferenceManager {
	IPlatformPreference getPlatformPreference();
}
