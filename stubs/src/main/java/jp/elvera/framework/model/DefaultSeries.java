// Stand-in for the host program: a series held in memory; its trees change at once.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;

public class DefaultSeries extends NamedItem implements ISeries {
	public static final String ALL_MEASUREMENTS = "All Measurements";
	String note = "";
	private final DefaultPlatform platform;
	final List<ISample> samples = new ArrayList<>();
	final List<IParameter> parameters = new ArrayList<>();
	final DefaultSampleSignalMap signalMap = new DefaultSampleSignalMap();
	final DefaultSampleFlagMap flagMap = new DefaultSampleFlagMap();
	private final Map<String, IMeasurementList> lists = new LinkedHashMap<>();
	private final Map<String, IPathway> pathways = new LinkedHashMap<>();
	private final Map<String, IDataset> datasets = new LinkedHashMap<>();
	private final SeriesItemTreeNode listRoot = new SeriesItemTreeNode(Kind.FOLDER, null, "Measurement Lists");
	private final SeriesItemTreeNode pathwayRoot = new SeriesItemTreeNode(Kind.FOLDER, null, "Pathways");
	private final SeriesItemTreeNode datasetRoot = new SeriesItemTreeNode(Kind.FOLDER, null, "Datasets");
	private IMeasurementList selectedList;
	private IPathway selectedPathway;

	/** A series of the platform holding the "All Measurements" list of the platform's measurements. */
	public DefaultSeries(String id, String name, DefaultPlatform platform) {
		super(id, name);
		this.platform = platform;
		DefaultMeasurementList all = new DefaultMeasurementList(ALL_MEASUREMENTS, ALL_MEASUREMENTS);
		all.addAll(platform.measurements.values());
		addWithoutSavingTreeNode(all, listRoot);
		selectedList = all;
		// The three trees hang under a node of the series, so a node's getPath() starts with it (the plug-ins drop it).
		SeriesItemTreeNode top = new SeriesItemTreeNode(Kind.FOLDER, null, name);
		top.add(listRoot);
		top.add(pathwayRoot);
		top.add(datasetRoot);
	}

	private static void changed() {
		SubioPlatform.getInstance().fireChanged();
	}

	@Override
	public String getNote() {
		return note;
	}

	@Override
	public DefaultPlatform getPlatform() {
		return platform;
	}

	@Override
	public ISample[] getSamples() {
		return samples.toArray(new ISample[0]);
	}

	@Override
	public IParameter[] getSetupParameters() {
		return parameters.toArray(new IParameter[0]);
	}

	@Override
	public SeriesItemTreeNode getDatasetTreeNode() {
		return datasetRoot;
	}

	@Override
	public SeriesItemTreeNode getMeasurementListTreeNode() {
		return listRoot;
	}

	@Override
	public SeriesItemTreeNode getPathwayTreeNode() {
		return pathwayRoot;
	}

	@Override
	public ISampleSignalMap getSampleSignalMap() {
		return signalMap;
	}

	@Override
	public ISampleFlagMap getSampleFlagMap() {
		return flagMap;
	}

	@Override
	public IMeasurementList getMeasurementList(String listId) {
		return lists.get(listId);
	}

	@Override
	public IMeasurementList getSelectedMeasurementList() {
		return selectedList;
	}

	/** The pathway selected in the host (stand-in member). */
	public IPathway getSelectedPathway() {
		return selectedPathway;
	}

	@Override
	public IDataset getDataset(String datasetId) {
		return datasets.get(datasetId);
	}

	@Override
	public IPathway getPathway(String pathwayId) {
		return pathways.get(pathwayId);
	}

	/** The folder at a "/"-separated path under root, created where missing (stand-in member). */
	public SeriesItemTreeNode folder(SeriesItemTreeNode root, String path) {
		SeriesItemTreeNode node = root;
		for (String part : path == null ? new String[0] : path.split("/")) {
			if (!part.isEmpty()) {
				SeriesItemTreeNode parent = node;
				node = SeriesItemTreeNode.stream(parent.children()).filter(c -> c.getKind() == Kind.FOLDER && c.getName().equals(part)).findFirst()
						.orElseGet(() -> {
							addWithoutSavingTreeNode(part, parent);
							return (SeriesItemTreeNode) parent.getLastChild();
						});
			}
		}
		return node;
	}

	@Override
	public void add(String folderName, SeriesItemTreeNode parent) {
		addWithoutSavingTreeNode(folderName, parent);
		saveTreeNode();
	}

	@Override
	public void addWithoutSavingTreeNode(String folderName, SeriesItemTreeNode parent) {
		parent.add(new SeriesItemTreeNode(Kind.FOLDER, null, folderName));
		changed();
	}

	/** Gives the list an ID if it has none, and turns plain measurements into the platform's ones. */
	@Override
	public void addWithoutSavingTreeNode(IMeasurementList list, SeriesItemTreeNode folder) {
		if (list instanceof DefaultMeasurementList d) {
			if (d.getID() == null) {
				d.setID(newId(lists, "list"));
			}
			d.setSeries(this);
			List<IMeasurement> members = new ArrayList<>(d);
			d.clear();
			members.forEach(m -> d.add(m.getClass() == DefaultMeasurement.class && m.keySet().isEmpty() ? platform.measurements.getOrDefault(m.getID(), m) : m));
		}
		lists.put(list.getID(), list);
		boolean valued = list.stream().anyMatch(m -> !m.keySet().isEmpty());
		folder.add(new SeriesItemTreeNode(valued ? Kind.VALUED_MEASUREMENT_LIST : Kind.MEASUREMENT_LIST, list.getID(), list.getName()));
		changed();
	}

	@Override
	public void addWithoutSavingTreeNode(IPathway pathway, SeriesItemTreeNode folder) {
		if (pathway.getID() == null && pathway instanceof DefaultPathway d) {
			d.setID(newId(pathways, "pathway"));
		}
		pathways.put(pathway.getID(), pathway);
		folder.add(new SeriesItemTreeNode(Kind.PATHWAY, pathway.getID(), pathway.getName()));
		changed();
	}

	/** Adds a dataset with a node per sample group (stand-in member). */
	public void addDataset(IDataset dataset) {
		datasets.put(dataset.getID(), dataset);
		SeriesItemTreeNode node = new SeriesItemTreeNode(Kind.DATASET, dataset.getID(), dataset.getName());
		Arrays.stream(dataset.getSampleGroups()).forEach(g -> node.add(new SeriesItemTreeNode(Kind.SAMPLE_GROUP, g.getID(), g.getName())));
		datasetRoot.add(node);
		changed();
	}

	private static String newId(Map<String, ?> used, String prefix) {
		int n = used.size() + 1;
		while (used.containsKey(prefix + n)) {
			n++;
		}
		return prefix + n;
	}

	/** Removes the node and the lists, pathways and datasets in it. */
	@Override
	public void remove(SeriesItemTreeNode node) {
		SeriesItemTreeNode.stream(node.depthFirstEnumeration()).filter(n -> n.getID() != null && !ALL_MEASUREMENTS.equals(n.getID())).forEach(n -> {
			if (n.isKindOfMeasurementList()) {
				forget(lists.remove(n.getID()));
			} else if (n.isKindOfPathway()) {
				forget(pathways.remove(n.getID()));
			} else if (n.getKind() == Kind.DATASET) {
				datasets.remove(n.getID());
			}
		});
		if (node.getParent() != null) {
			node.removeFromParent();
		}
		changed();
	}

	private void forget(Object item) {
		if (item == selectedList) {
			selectedList = lists.get(ALL_MEASUREMENTS);
		}
		if (item == selectedPathway) {
			selectedPathway = null;
		}
	}

	private List<SeriesItemTreeNode> nodesOf(SeriesItemTreeNode root, String itemId) {
		return SeriesItemTreeNode.stream(root.depthFirstEnumeration()).filter(n -> n != root && Objects.equals(n.getID(), itemId)).toList();
	}

	@Override
	public void remove(IMeasurementList list) {
		if (list != null) {
			nodesOf(listRoot, list.getID()).forEach(this::remove);
		}
	}

	@Override
	public void remove(IPathway pathway) {
		if (pathway != null) {
			nodesOf(pathwayRoot, pathway.getID()).forEach(this::remove);
		}
	}

	@Override
	public void delete(IMeasurementList list) {
		remove(list);
	}

	@Override
	public void removeExistingMeasurementLists(SeriesItemTreeNode folder) {
		SeriesItemTreeNode.stream(folder.children()).filter(n -> n.isKindOfMeasurementList() && !ALL_MEASUREMENTS.equals(n.getID())).toList().forEach(this::remove);
	}

	/** Nothing to write in memory; tells the main window. */
	@Override
	public void saveTreeNode() {
		changed();
	}

	@Override
	public void saveName(IMeasurementList list) {
		nodesOf(listRoot, list.getID()).forEach(n -> n.setName(list.getName()));
		changed();
	}

	@Override
	public void saveName(IPathway pathway) {
		nodesOf(pathwayRoot, pathway.getID()).forEach(n -> n.setName(pathway.getName()));
		changed();
	}

	@Override
	public void select(IMeasurementList list) {
		selectedList = list;
		changed();
	}

	@Override
	public void select(IPathway pathway) {
		selectedPathway = pathway;
		changed();
	}

	/** Makes a copy of this series named newName in the same platform. */
	@Override
	public boolean duplicate(String newName) {
		var json = JsonData.writeSeries(this);
		DefaultSeriesManager manager = (DefaultSeriesManager) SubioPlatform.getInstance().getSeriesManager();
		int n = 1;
		while (manager.find(id + "-" + n) != null) {
			n++;
		}
		json.addProperty("id", id + "-" + n);
		json.addProperty("name", newName);
		platform.getSeriesList().add(JsonData.readSeries(json, platform));
		changed();
		return true;
	}

	/** The series then holds the platform's samples with these IDs. */
	@Override
	public void addRemoveSamples(String[] sampleIds) {
		samples.clear();
		Arrays.stream(sampleIds).map(platform.samples::get).filter(Objects::nonNull).forEach(samples::add);
		changed();
	}

	/** The datasets (stand-in member). */
	public List<IDataset> getDatasets() {
		return new ArrayList<>(datasets.values());
	}
}
