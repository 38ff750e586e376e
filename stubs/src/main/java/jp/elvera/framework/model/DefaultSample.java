// Stand-in for the host program: a sample with its information values.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultSample implements ISample {
	private final String id;
	private final String name;
	final Map<String, Object> info = new LinkedHashMap<>();

	public DefaultSample(String id, String name) {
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
	public Object getValue(String key) {
		return "FILENAME".equals(key) ? name : info.get(key);
	}

	@Override
	public String toString() {
		return name;
	}
}
