// Stand-in for the host program: the region tree, the selected region and its entry selection.
package jp.elvera.framework.model;

public interface IRegionManager {
	IRegionTree getRegionTree();

	IRegion getSelectedRegion();

	void setSelectedRegion(IRegion region);

	BiologicalEntrySelectionModel getSelectionModel();
}
