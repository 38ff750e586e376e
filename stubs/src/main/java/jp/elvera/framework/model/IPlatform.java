// Stand-in for the host program: a platform: measurements, samples and series.
package jp.elvera.framework.model;

import java.util.List;
import java.util.Map;

import jp.elvera.framework.INamed;

public interface IPlatform extends INamed {
	List<ISeries> getSeriesList();

	String[] getSeriesNames();

	Map<String, String> getGeneNameMap();

	SelectableColumnModel[] getSampleColumns();

	boolean hasSamples();

	void addSampleInformation(String columnName, Map<String, String> sampleIdToValue);

	/** Column ID to sample ID to value; holds "FILENAME" and "SERIES_NAMES" (Set of series names). */
	<V> Map<String, Map<String, V>> getSampleInformationMap();
}
