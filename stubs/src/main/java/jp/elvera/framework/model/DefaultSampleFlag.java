// Stand-in for the host program: a flag's data per sample and measurement.
package jp.elvera.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultSampleFlag implements ISampleFlag {
	private final boolean numerical;
	/** Sample ID to measurement ID to flag value. */
	final Map<String, Map<String, Object>> data = new LinkedHashMap<>();

	public DefaultSampleFlag(boolean numerical) {
		this.numerical = numerical;
	}

	@Override
	public boolean isNumerical() {
		return numerical;
	}

	@Override
	public Object getFlagData(String sampleId, String measurementId) {
		return data.getOrDefault(sampleId, Map.of()).get(measurementId);
	}
}
