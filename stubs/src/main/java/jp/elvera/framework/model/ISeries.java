// Stand-in for the host program: a series: samples, signals and trees of measurement lists, pathways and datasets.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface ISeries extends IIdentified, INamed {
	String getNote();

	IPlatform getPlatform();

	ISample[] getSamples();

	IParameter[] getSetupParameters();

	SeriesItemTreeNode getDatasetTreeNode();

	SeriesItemTreeNode getMeasurementListTreeNode();

	SeriesItemTreeNode getPathwayTreeNode();

	ISampleSignalMap getSampleSignalMap();

	ISampleFlagMap getSampleFlagMap();

	IMeasurementList getMeasurementList(String id);

	IMeasurementList getSelectedMeasurementList();

	IDataset getDataset(String id);

	IPathway getPathway(String id);

	void add(String folderName, SeriesItemTreeNode parent);

	void addWithoutSavingTreeNode(String folderName, SeriesItemTreeNode parent);

	void addWithoutSavingTreeNode(IMeasurementList list, SeriesItemTreeNode folder);

	void addWithoutSavingTreeNode(IPathway pathway, SeriesItemTreeNode folder);

	void remove(SeriesItemTreeNode node);

	void remove(IMeasurementList list);

	void remove(IPathway pathway);

	void delete(IMeasurementList list);

	void removeExistingMeasurementLists(SeriesItemTreeNode folder);

	void saveTreeNode();

	void saveName(IMeasurementList list);

	void saveName(IPathway pathway);

	void select(IMeasurementList list);

	void select(IPathway pathway);

	boolean duplicate(String newName);

	void addRemoveSamples(String[] sampleIds);
}
