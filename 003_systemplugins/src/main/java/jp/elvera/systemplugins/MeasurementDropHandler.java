/*
 * Swing drop target for the two read-only fields of MeasurementToRegionPlugin, accepting one
 * dragged series tree node and writing the chosen measurement list, dataset or sample group
 * straight into the owner's package-private fields. canImport filters drops by node kind for each
 * field, and importData calls it again before changing anything. After each accepted drop the
 * handler clears a selection that belongs to another series, enables Save only when both fields
 * show text, and has the owner rebuild its score choices.
 */
package jp.elvera.systemplugins;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

class MeasurementDropHandler extends TransferHandler {
	
	/**
	 * Plugin whose fields and widgets this handler reads and writes; each of the plugin's two
	 * fields gets its own handler with the same owner.
	 */
	final MeasurementToRegionPlugin owner;
	
	MeasurementDropHandler(MeasurementToRegionPlugin owner) {
		this.owner = owner;
	}
	
	/**
	 * Only real drops of exactly one tree path pass; the list field takes list nodes, the sample
	 * group field takes dataset or sample group nodes, and any other component accepts every kind.
	 */
	public boolean canImport(TransferSupport info) {
		if (!info.isDrop()) {
			return false;
		}

		TreePath[] transferData;
		try {
			transferData = (TreePath[]) info.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);

			if (transferData.length != 1) {
				return false;
			}

			SeriesItemTreeNode treeNode = (SeriesItemTreeNode) transferData[0].getLastPathComponent();

			if (info.getComponent() == owner.measurementListField) {
				if (treeNode.getKind() != SeriesItemTreeNode.Kind.MEASUREMENT_LIST
						&& treeNode.getKind() != SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
					return false;
				}
			}
			if (info.getComponent() == owner.sampleGroupField) {
				if (treeNode.getKind() != SeriesItemTreeNode.Kind.SAMPLE_GROUP
						&& treeNode.getKind() != SeriesItemTreeNode.Kind.DATASET) {
					return false;
				}
			}

		} catch (UnsupportedFlavorException e) {
			MeasurementToRegionPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", e);
			return false;
		} catch (IOException e) {
			MeasurementToRegionPlugin.logger.log(Level.SEVERE, "IOException", e);
			return false;
		}

		// Reached only after every check passed, so the ghost image and the COPY action appear
		// only for acceptable drops.
		DnDUtils.showGhost(info);

		info.setDropAction(TransferHandler.COPY);
		return true;
	}

	/**
	 * What happens with dropped data.
	 */
	public boolean importData(TransferSupport info) {

		// Repeating the checks makes a paste, or a drop of the wrong kind, return false before any
		// owner state changes.
		if (!canImport(info)) {
			return false;
		}

		TreePath[] transferData;

		try {
			transferData = (TreePath[]) info.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);

			if (transferData.length != 1) {
				return false;
			}

			SeriesItemTreeNode treeNode = (SeriesItemTreeNode) transferData[0].getLastPathComponent();

			SubioPlatform p = SubioPlatform.getInstance();
			// Lists and datasets are looked up by ID in the series currently selected on the
			// platform, not in the tree the node was dragged from.
			ISeries series = p.getSeriesManager().getSelectedElement();

			if (treeNode.getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST
					|| treeNode.getKind() == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
				// if measurement list selected

				String id = treeNode.getID();

				owner.measurementList = series.getMeasurementList(id);
				owner.measurementListField.setText(owner.measurementList.getName());

				// A list from another series clears the sample group or dataset, so both always come
				// from one series.
				if (owner.sampleGroup != null) {
					if (!owner.measurementList.getSeries().equals(owner.sampleGroup.getDataset().getSeries())) {
						owner.sampleGroup = null;
						owner.sampleGroupField.setText("");
					}
				}
				if (owner.dataset != null) {
					if (!owner.measurementList.getSeries().equals(owner.dataset.getSeries())) {
						owner.dataset = null;
						owner.sampleGroupField.setText("");
					}
				}

			} else {

				if (treeNode.getKind() == SeriesItemTreeNode.Kind.DATASET) {

					// Dataset mode and sample group mode exclude each other, so choosing one nulls
					// the other object and getValue and Save see one source.
					owner.datasetMode = true;
					owner.sampleGroup = null;

					String id = treeNode.getID();
					owner.dataset = series.getDataset(id);
					owner.sampleGroupField.setText(owner.dataset.getName());

				} else if (treeNode.getKind() == SeriesItemTreeNode.Kind.SAMPLE_GROUP) {
					// if sample group selected

					owner.datasetMode = false;
					owner.dataset = null;

					// A sample group node's parent is its dataset node, so the parent's ID finds
					// the dataset that owns the group.
					String datasetID = ((SeriesItemTreeNode) treeNode.getParent()).getID();
					String sampleGroupID = treeNode.getID();
					IDataset dataset = series.getDataset(datasetID);
					owner.sampleGroup = dataset.getSampleGroup(sampleGroupID);
					MeasurementToRegionPlugin.logger.fine("sampleGroup.getName()=" + owner.sampleGroup.getName());

					owner.sampleGroupField.setText(owner.sampleGroup.getName());
				}

				// Mirror of the check above: a new dataset or group from another series drops the
				// list chosen earlier.
				if (owner.measurementList != null) {
					if (!series.equals(owner.measurementList.getSeries())) {
						owner.measurementList = null;
						owner.measurementListField.setText("");
					}
				}
			}

			// Example: dropping a dataset while the list field is empty leaves Save disabled until
			// a list is dropped too.
			if (owner.sampleGroupField.getText().length() > 0 && owner.measurementListField.getText().length() > 0) {
				owner.saveButton.setEnabled(true);
			} else {
				owner.saveButton.setEnabled(false);
			}

			// Score choices depend on both the list and the group, so they are rebuilt after every
			// accepted drop.
			owner.updateScoreOptions();

			return true;

		} catch (UnsupportedFlavorException e) {
			MeasurementToRegionPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", e);
		} catch (IOException e) {
			MeasurementToRegionPlugin.logger.log(Level.SEVERE, "IOException", e);
		}

		return false;
	}
}
