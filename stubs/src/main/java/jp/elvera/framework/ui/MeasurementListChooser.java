// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.tree.TreeNode;

import jp.elvera.framework.model.ISeries;

/** Chooses a folder or item in the tree of measurement lists of a series. */
public class MeasurementListChooser extends SeriesItemChooser {
	private final ISeries series;

	public MeasurementListChooser(ISeries series) {
		this.series = series;
	}

	@Override
	protected TreeNode getRoot() {
		return series.getMeasurementListTreeNode();
	}
}
