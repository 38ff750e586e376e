// Stand-in for the host program: platform preferences (colours of high and low values).
package jp.elvera.framework.preference;

import java.awt.Color;

public interface IPlatformPreference extends IPreference {
	Color getUpperColor();

	Color getLowerColor();
}
