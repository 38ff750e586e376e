// Stand-in for the host program: a mutable measurement list; values come from its measurements' value columns.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class DefaultMeasurementList extends LinkedHashSet<IMeasurement> implements IMeasurementList {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private transient ISeries series;

	public DefaultMeasurementList(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ISeries getSeries() {
		return series;
	}

	public void setSeries(ISeries series) {
		this.series = series;
	}

	@Override
	public Map<String, ?> getValues(String valueName) {
		Map<String, Float> map = new LinkedHashMap<>();
		for (IMeasurement m : this) {
			// members without this value have no entry
			if (m instanceof DefaultMeasurement d && d.getValueMap().containsKey(valueName)) {
				map.put(m.getID(), d.getValueMap().get(valueName));
			}
		}
		return map;
	}

	/**
	 * Equality here is identity with a matching identity hash code, unlike LinkedHashSet, whose
	 * equals and hashCode treat any two sets holding equal elements as equal.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
