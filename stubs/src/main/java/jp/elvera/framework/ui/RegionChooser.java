// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.tree.TreeNode;

import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;

/** Chooses a folder of the region tree, and in ITEM mode also the name of the new region. */
public class RegionChooser extends SeriesItemChooser {
	private final IRegionTree regionTree;

	public RegionChooser(IRegionTree regionTree) {
		this.regionTree = regionTree;
	}

	/** The name offered for the new region. */
	public void setName(String defaultItemName) {
		setItemName(defaultItemName);
	}

	@Override
	protected TreeNode getRoot() {
		return regionTree.getRoot();
	}

	@Override
	protected boolean isFolder(TreeNode node) {
		return ((RegionItemTreeNode) node).getRegion() == null;
	}
}
