// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.tree.TreeNode;

import jp.elvera.framework.model.ISeries;

/** Chooses a folder or item in the tree of pathways of a series. */
public class PathwayChooser extends SeriesItemChooser {
	private final ISeries series;

	public PathwayChooser(ISeries series) {
		this.series = series;
	}

	@Override
	protected TreeNode getRoot() {
		return series.getPathwayTreeNode();
	}
}
