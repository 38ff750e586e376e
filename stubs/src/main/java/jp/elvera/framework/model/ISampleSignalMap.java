// Stand-in for the host program: the signals of a series per sample and measurement.
package jp.elvera.framework.model;

public interface ISampleSignalMap {
	/** Never null: missing values are NaN. */
	ISignal getSignal(String sampleId, String measurementId);

	boolean isCh1RawSignalSupported();

	boolean isCh1ReservedSupported();

	boolean isCh2RawSignalSupported();

	boolean isCh2ReservedSupported();
}
