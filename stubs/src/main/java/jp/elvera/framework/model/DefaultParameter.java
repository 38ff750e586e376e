// Stand-in for the host program: a setup parameter with a colour per value.
package jp.elvera.framework.model;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultParameter extends NamedItem implements IParameter {
	private final boolean visible;
	final Map<String, Color> colors = new LinkedHashMap<>();

	public DefaultParameter(String id, String name, boolean visible) {
		super(id, name);
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/** The colour of a value (grey when none is set). */
	public Color getColor(Object value) {
		return colors.getOrDefault(String.valueOf(value), Color.GRAY);
	}
}
