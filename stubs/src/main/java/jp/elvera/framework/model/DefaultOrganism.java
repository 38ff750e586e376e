// Stand-in for the host program: an organism.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultOrganism extends NamedItem implements IOrganism {
	private final List<IPlatform> platforms = new ArrayList<>();

	public DefaultOrganism(String id, String name) {
		super(id, name);
	}

	@Override
	public List<IPlatform> getPlatformList() {
		return platforms;
	}
}
