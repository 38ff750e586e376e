// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Color;

public class ColorUtils {
	/** Black on light backgrounds, white on dark ones. */
	public static Color createReadableForegroundFor(Color background) {
		double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
		return luminance >= 128 ? Color.BLACK : Color.WHITE;
	}
}
