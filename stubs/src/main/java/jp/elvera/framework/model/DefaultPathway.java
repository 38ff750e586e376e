// Stand-in for the host program: a pathway: element IDs and names.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultPathway extends NamedItem implements IPathway {
	private final Map<String, Object> elements = new LinkedHashMap<>();

	public DefaultPathway(String id, String name) {
		super(id, name);
	}

	public DefaultPathway(IPathway source) {
		this(source.getID(), source.getName());
		elements.putAll(source.getElementMap());
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Map<String, Object> getElementMap() {
		return elements;
	}
}
