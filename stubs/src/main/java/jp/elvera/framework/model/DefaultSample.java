// Stand-in for the host program: a sample with its information values.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultSample extends NamedItem implements ISample {
	final Map<String, Object> info = new LinkedHashMap<>();

	public DefaultSample(String id, String name) {
		super(id, name);
	}

	@Override
	public Object getValue(String key) {
		return "FILENAME".equals(key) ? name : info.get(key);
	}
}
