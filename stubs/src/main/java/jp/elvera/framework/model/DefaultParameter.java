// Stand-in for the host program: a setup parameter with a colour per value.
package jp.elvera.framework.model;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultParameter implements IParameter {
	private final String id;
	private final String name;
	private final boolean visible;
	final Map<String, Color> colors = new LinkedHashMap<>();

	public DefaultParameter(String id, String name, boolean visible) {
		this.id = id;
		this.name = name;
		this.visible = visible;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/** The colour of a value (grey when none is set). */
	public Color getColor(Object value) {
		return colors.getOrDefault(String.valueOf(value), Color.GRAY);
	}

	@Override
	public String toString() {
		return name;
	}
}
