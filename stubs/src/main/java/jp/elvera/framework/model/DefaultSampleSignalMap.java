// Stand-in for the host program: signals per kind, sample and measurement; missing ones are NaN.
package jp.elvera.framework.model;

import java.util.EnumMap;
import java.util.Map;

public class DefaultSampleSignalMap implements ISampleSignalMap {
	/** Kind to sample ID to measurement ID to signal. */
	final Map<SignalKind, Map<String, Map<String, Float>>> data = new EnumMap<>(SignalKind.class);

	private float value(SignalKind kind, String sampleId, String measurementId) {
		Float v = data.getOrDefault(kind, Map.of()).getOrDefault(sampleId, Map.of()).get(measurementId);
		return v == null ? Float.NaN : v;
	}

	@Override
	public ISignal getSignal(String sampleId, String measurementId) {
		return new ISignal() {
			@Override
			public float getProcessedSignal() {
				return value(SignalKind.PROCESSED_SIGNAL, sampleId, measurementId);
			}

			@Override
			public float getCh1RawSignal() {
				return value(SignalKind.CH1_RAW_SIGNAL, sampleId, measurementId);
			}

			@Override
			public float getCh1Reserved() {
				return value(SignalKind.CH1_RESERVED, sampleId, measurementId);
			}

			@Override
			public float getCh2RawSignal() {
				return value(SignalKind.CH2_RAW_SIGNAL, sampleId, measurementId);
			}

			@Override
			public float getCh2Reserved() {
				return value(SignalKind.CH2_RESERVED, sampleId, measurementId);
			}
		};
	}

	@Override
	public boolean isCh1RawSignalSupported() {
		return data.containsKey(SignalKind.CH1_RAW_SIGNAL);
	}

	@Override
	public boolean isCh1ReservedSupported() {
		return data.containsKey(SignalKind.CH1_RESERVED);
	}

	@Override
	public boolean isCh2RawSignalSupported() {
		return data.containsKey(SignalKind.CH2_RAW_SIGNAL);
	}

	@Override
	public boolean isCh2ReservedSupported() {
		return data.containsKey(SignalKind.CH2_RESERVED);
	}
}
