// Stand-in for the host program: fixed default preferences.
package jp.elvera.framework.preference;

import java.awt.Color;

public class DefaultPreferenceManager implements IPreferenceManager, IPlatformPreference {
	@Override
	public IPlatformPreference getPlatformPreference() {
		return this;
	}

	@Override
	public Color getUpperColor() {
		return Color.RED;
	}

	@Override
	public Color getLowerColor() {
		return Color.BLUE;
	}
}
