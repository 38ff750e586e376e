// Stand-in for the host program: the region tree, the selected region and the selection of its entries.
package jp.elvera.framework.model;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;

public class DefaultRegionManager extends PropertyChangeObservable implements IRegionManager, IRegionTree {
	private RegionItemTreeNode root = new RegionItemTreeNode("Regions");
	private final BiologicalEntrySelectionModel selectionModel = new BiologicalEntrySelectionModel();
	private IRegion selected;

	/** Empties the tree and the selection. */
	public void clear() {
		root = new RegionItemTreeNode("Regions");
		setSelectedRegion(null);
	}

	@Override
	public IRegionTree getRegionTree() {
		return this;
	}

	@Override
	public IRegion getSelectedRegion() {
		return selected;
	}

	/** Selects the region (fires "selectedElement") and clears the entry selection. */
	@Override
	public void setSelectedRegion(IRegion region) {
		IRegion old = selected;
		if (old != region) {
			selected = region;
			selectionModel.setSelection(new BiologicalEntrySelection[0]);
			firePropertyChange("selectedElement", old, region);
			SubioPlatform.getInstance().fireChanged();
		}
	}

	@Override
	public BiologicalEntrySelectionModel getSelectionModel() {
		return selectionModel;
	}

	@Override
	public RegionItemTreeNode getRoot() {
		return root;
	}

	/** The folder at a "/"-separated path, created where missing. */
	public RegionItemTreeNode folder(String path) {
		RegionItemTreeNode node = root;
		for (String part : path == null ? new String[0] : path.split("/")) {
			if (!part.isEmpty()) {
				RegionItemTreeNode parent = node;
				node = RegionItemTreeNode.stream(parent.children()).filter(c -> c.getRegion() == null && c.getName().equals(part)).findFirst()
						.orElseGet(() -> {
							add(part, parent);
							return (RegionItemTreeNode) parent.getLastChild();
						});
			}
		}
		return node;
	}

	@Override
	public void add(IRegion region, RegionItemTreeNode folder) {
		addWithoutSavingTreeNode(region, folder);
		saveTreeNode();
	}

	@Override
	public void add(String folderName, RegionItemTreeNode parent) {
		parent.add(new RegionItemTreeNode(folderName));
		saveTreeNode();
	}

	@Override
	public void addWithoutSavingTreeNode(IRegion region, RegionItemTreeNode folder) {
		folder.add(new RegionItemTreeNode(region));
	}

	/** Removes the node; the selected region is unselected if it was in it. */
	@Override
	public void remove(RegionItemTreeNode node) {
		if (RegionItemTreeNode.stream(node.depthFirstEnumeration()).anyMatch(n -> n.getRegion() != null && n.getRegion() == selected)) {
			setSelectedRegion(null);
		}
		if (node.getParent() != null) {
			node.removeFromParent();
		}
		saveTreeNode();
	}

	/** Nothing to write in memory; tells the main window. */
	@Override
	public void saveTreeNode() {
		SubioPlatform.getInstance().fireChanged();
	}
}
