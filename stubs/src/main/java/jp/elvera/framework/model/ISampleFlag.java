// Stand-in for the host program: a flag: data per sample and measurement.
package jp.elvera.framework.model;

public interface ISampleFlag {
	boolean isNumerical();

	/** Float for numerical flags, else the flag text; null if none. */
	Object getFlagData(String sampleId, String measurementId);
}
