// Stand-in for the host program: a measurement with its value columns; equal by class and ID.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultMeasurement implements IMeasurement {
	private final String id;
	private final Map<String, Float> values = new LinkedHashMap<>();

	public DefaultMeasurement(String measurementId) {
		this.id = measurementId;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public Set<String> keySet() {
		return values.keySet();
	}

	/** The value columns (stand-in member). */
	public Map<String, Float> getValueMap() {
		return values;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && id.equals(((DefaultMeasurement) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
