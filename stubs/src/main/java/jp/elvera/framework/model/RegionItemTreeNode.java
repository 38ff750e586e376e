// Stand-in for the host program: a node of the region tree: a folder or a region.
package jp.elvera.framework.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Stream;

import javax.swing.tree.DefaultMutableTreeNode;

public class RegionItemTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	/** A folder node. */
	public RegionItemTreeNode(String folderName) {
		super(folderName);
	}

	/** A region node. */
	public RegionItemTreeNode(IRegion region) {
		super(region, false);
	}

	public static Stream<RegionItemTreeNode> stream(Enumeration<?> nodes) {
		return Collections.list(nodes).stream().filter(RegionItemTreeNode.class::isInstance).map(RegionItemTreeNode.class::cast);
	}

	/** The region, or null for a folder. */
	public IRegion getRegion() {
		return getUserObject() instanceof IRegion r ? r : null;
	}

	public String getName() {
		return getRegion() != null ? getRegion().getName() : (String) getUserObject();
	}

	@Override
	public String toString() {
		return getName();
	}
}
