// Stand-in for the host program: a dataset of a series.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultDataset extends NamedItem implements IDataset {
	private final ISeries series;
	final List<IParameter> parameters = new ArrayList<>();
	final List<ISampleGroup> groups = new ArrayList<>();

	public DefaultDataset(String id, String name, ISeries series) {
		super(id, name);
		this.series = series;
	}

	@Override
	public ISampleGroup[] getSampleGroups() {
		return groups.toArray(new ISampleGroup[0]);
	}

	@Override
	public ISampleGroup getSampleGroup(String groupId) {
		return groups.stream().filter(g -> g.getID().equals(groupId)).findFirst().orElse(null);
	}

	@Override
	public IParameter[] getParameters() {
		return parameters.toArray(new IParameter[0]);
	}

	@Override
	public ISeries getSeries() {
		return series;
	}
}
