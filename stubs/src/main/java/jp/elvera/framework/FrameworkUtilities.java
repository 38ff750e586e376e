// Stand-in for the host program: small utilities.
package jp.elvera.framework;

import java.util.Arrays;
import java.util.List;

public class FrameworkUtilities {
	private FrameworkUtilities() {
	}

	/** Returns base, or base with the first suffix " (n)" (n = 2, 3, ...) not among existingNames. */
	public static String getUniqueName(String base, String[] existingNames) {
		List<String> names = existingNames == null ? List.of() : Arrays.asList(existingNames);
		String name = base;
		for (int n = 2; names.contains(name); n++) {
			name = base + " (" + n + ")";
		}
		return name;
	}
}
