// Stand-in for the host program: a pathway: element IDs and names.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultPathway implements IPathway {
	private String id;
	private String name;
	private final Map<String, Object> elements = new LinkedHashMap<>();

	public DefaultPathway(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public DefaultPathway(IPathway source) {
		this(source.getID(), source.getName());
		elements.putAll(source.getElementMap());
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
	public Map<String, Object> getElementMap() {
		return elements;
	}

	@Override
	public String toString() {
		return name;
	}
}
