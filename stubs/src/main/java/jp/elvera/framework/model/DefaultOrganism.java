// Stand-in for the host program: an organism.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultOrganism implements IOrganism {
	private final String id;
	private final String name;
	private final List<IPlatform> platforms = new ArrayList<>();

	public DefaultOrganism(String id, String name) {
		this.id = id;
		this.name = name;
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
	public List<IPlatform> getPlatformList() {
		return platforms;
	}

	@Override
	public String toString() {
		return name;
	}
}
