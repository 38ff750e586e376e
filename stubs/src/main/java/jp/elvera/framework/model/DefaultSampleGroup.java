// Stand-in for the host program: a sample group: its samples that are still in the series, and parameter values.
package jp.elvera.framework.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultSampleGroup extends NamedItem implements ISampleGroup {
	private final IDataset dataset;
	final List<ISample> samples = new ArrayList<>();
	final Map<String, Object> values = new LinkedHashMap<>();

	public DefaultSampleGroup(String id, String name, IDataset dataset) {
		super(id, name);
		this.dataset = dataset;
	}

	@Override
	public IDataset getDataset() {
		return dataset;
	}

	@Override
	public ISample[] getSamples() {
		List<ISample> inSeries = Arrays.asList(dataset.getSeries().getSamples());
		return samples.stream().filter(inSeries::contains).toArray(ISample[]::new);
	}

	@Override
	public IParameterValue getParameterValue(IParameter parameter) {
		Object value = values.get(parameter.getID());
		if (value == null) {
			return null;
		}
		Color color = parameter instanceof DefaultParameter p ? p.getColor(value) : Color.GRAY;
		return new IParameterValue() {
			@Override
			public Color getColor() {
				return color;
			}

			@Override
			public Object getValue() {
				return value;
			}

			@Override
			public String toString() {
				return String.valueOf(value);
			}
		};
	}
}
