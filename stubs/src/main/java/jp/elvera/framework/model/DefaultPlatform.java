// Stand-in for the host program: a platform: measurements, gene names, samples with their information, series.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.elvera.framework.SubioPlatform;

public class DefaultPlatform implements IPlatform {
	private final String name;
	private final IOrganism organism;
	final Map<String, IMeasurement> measurements = new LinkedHashMap<>();
	final Map<String, String> geneNameMap = new LinkedHashMap<>();
	final List<SelectableColumnModel> columns = new ArrayList<>(List.of(new SelectableColumnModel("FILENAME", "File Name", true)));
	final Map<String, DefaultSample> samples = new LinkedHashMap<>();
	private final List<ISeries> seriesList = new ArrayList<>();

	public DefaultPlatform(String name, IOrganism organism) {
		this.name = name;
		this.organism = organism;
	}

	@Override
	public String getName() {
		return name;
	}

	public IOrganism getOrganism() {
		return organism;
	}

	@Override
	public List<ISeries> getSeriesList() {
		return seriesList;
	}

	@Override
	public String[] getSeriesNames() {
		return seriesList.stream().map(ISeries::getName).toArray(String[]::new);
	}

	@Override
	public Map<String, String> getGeneNameMap() {
		return geneNameMap;
	}

	@Override
	public SelectableColumnModel[] getSampleColumns() {
		return columns.toArray(new SelectableColumnModel[0]);
	}

	@Override
	public boolean hasSamples() {
		return !samples.isEmpty();
	}

	/** Adds (or refills) the column named columnName with the given values. */
	@Override
	public void addSampleInformation(String columnName, Map<String, String> sampleIdToValue) {
		if (columns.stream().noneMatch(c -> c.getID().equals(columnName))) {
			columns.add(new SelectableColumnModel(columnName, columnName, true));
		}
		sampleIdToValue.forEach((id, value) -> {
			if (samples.containsKey(id)) {
				samples.get(id).info.put(columnName, value);
			}
		});
		SubioPlatform.getInstance().fireChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V> Map<String, Map<String, V>> getSampleInformationMap() {
		Map<String, Map<String, Object>> map = new LinkedHashMap<>();
		for (SelectableColumnModel column : columns) {
			Map<String, Object> values = new LinkedHashMap<>();
			samples.values().stream().filter(s -> s.getValue(column.getID()) != null).forEach(s -> values.put(s.getID(), s.getValue(column.getID())));
			map.put(column.getID(), values);
		}
		Map<String, Object> seriesNames = new LinkedHashMap<>();
		for (String id : samples.keySet()) {
			Set<String> names = new LinkedHashSet<>();
			seriesList.stream().filter(s -> Arrays.stream(s.getSamples()).anyMatch(x -> x.getID().equals(id))).forEach(s -> names.add(s.getName()));
			seriesNames.put(id, names);
		}
		map.put("SERIES_NAMES", seriesNames);
		return (Map<String, Map<String, V>>) (Map<String, ?>) map;
	}

	@Override
	public String toString() {
		return name;
	}
}
