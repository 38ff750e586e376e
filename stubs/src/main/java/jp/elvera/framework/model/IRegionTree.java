// Stand-in for the host program: the folder tree of region lists.
package jp.elvera.framework.model;

public interface IRegionTree {
	/** The root folder (stand-in member for the main window and the chooser). */
	RegionItemTreeNode getRoot();

	void add(IRegion region, RegionItemTreeNode folder);

	void add(String folderName, RegionItemTreeNode parent);

	void addWithoutSavingTreeNode(IRegion region, RegionItemTreeNode folder);

	void remove(RegionItemTreeNode node);

	void saveTreeNode();
}
