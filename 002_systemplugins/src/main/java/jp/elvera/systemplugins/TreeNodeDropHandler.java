/*
 * Handles drops of series tree nodes onto the region plugin's measurement-list field and
 * sample-group field. canImport accepts a single node whose kind suits the target field.
 * importData stores the dropped list, dataset or sample group in the plugin and clears the other
 * selection when it belongs to a different series. Save is enabled only while both fields show
 * text, and the score options are then refreshed.
 */
package jp.elvera.systemplugins;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

class TreeNodeDropHandler extends TransferHandler {

  final MeasurementToRegionPlugin owner;

  TreeNodeDropHandler(MeasurementToRegionPlugin owner) {
    this.owner = Objects.requireNonNull(owner);
  }

  @Override
  public boolean canImport(TransferSupport support) {
    if (!support.isDrop()) {
      return false;
    }

    try {
      TreePath[] pathArray = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (1 != pathArray.length) {
        // Drop only one node
        return false;
      }

      var node = (SeriesItemTreeNode) pathArray[0].getLastPathComponent();

      // The measurement-list field takes either list kind. A drop on any other component skips
      // both kind checks.
      if (support.getComponent() == owner.measurementListField) {
        if (node.getKind() != SeriesItemTreeNode.Kind.MEASUREMENT_LIST && node.getKind() != SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
          return false;
        }
      }

      // The sample-group field takes a sample group, or a whole dataset, which switches the plugin
      // to dataset mode on import.
      if (support.getComponent() == owner.sampleGroupField) {
        if (node.getKind() != SeriesItemTreeNode.Kind.SAMPLE_GROUP && node.getKind() != SeriesItemTreeNode.Kind.DATASET) {
          return false;
        }
      }

    } catch (UnsupportedFlavorException exception) {
      MeasurementToRegionPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", exception);
      return false;
    } catch (IOException exception) {
      MeasurementToRegionPlugin.logger.log(Level.SEVERE, "IOException", exception);
      return false;
    }

    // Reached only after every check passes. The ghost image and the copy action signal an
    // accepted drop.
    DnDUtils.showGhost(support);
    support.setDropAction(TransferHandler.COPY);
    return true;
  }

  @Override
  public boolean importData(TransferSupport support) {
    if (!canImport(support)) {
      return false;
    }

    try {
      TreePath[] pathArray = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (1 != pathArray.length) {
        // Drop only one node
        return false;
      }

      var node = (SeriesItemTreeNode) pathArray[0].getLastPathComponent();

      // Assuming that the selected node is from the current series
      var series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();

      if (node.getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST || node.getKind() == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
        // The list is looked up in the currently selected series by the node's ID, not taken from
        // the node itself.
        var measurementListID = node.getID();
        owner.measurementList = series.getMeasurementList(measurementListID);
        owner.measurementListField.setText(owner.measurementList.getName());

        // Force matching dataset selection
        if (owner.sampleGroup != null && !owner.measurementList.getSeries().equals(owner.sampleGroup.getDataset().getSeries())) {
          owner.sampleGroup = null;
          owner.sampleGroupField.setText("");
        }
        if (owner.dataset != null && !owner.measurementList.getSeries().equals(owner.dataset.getSeries())) {
          owner.dataset = null;
          owner.sampleGroupField.setText("");
        }

      } else {
        if (node.getKind() == SeriesItemTreeNode.Kind.DATASET) {
          var datasetID = node.getID();
          // Dataset mode and a sample group exclude each other: dropping a dataset clears the
          // group, and dropping a group clears the dataset.
          owner.datasetMode = true;
          owner.sampleGroup = null;
          owner.dataset = series.getDataset(datasetID);
          owner.sampleGroupField.setText(owner.dataset.getName());
        } else if (node.getKind() == SeriesItemTreeNode.Kind.SAMPLE_GROUP) {
          owner.datasetMode = false;
          owner.dataset = null;
          // The parent of a sample-group node is its dataset node, whose ID finds the dataset that
          // owns the group.
          var datasetID = ((SeriesItemTreeNode) node.getParent()).getID();
          var sampleGroupID = node.getID();
          var ds = series.getDataset(datasetID);
          owner.sampleGroup = ds.getSampleGroup(sampleGroupID);
          MeasurementToRegionPlugin.logger.fine("sampleGroup.getName()=" + owner.sampleGroup.getName());
          owner.sampleGroupField.setText(owner.sampleGroup.getName());
        }
        if (owner.measurementList != null && !series.equals(owner.measurementList.getSeries())) {
          owner.measurementList = null;
          owner.measurementListField.setText("");
        }
      }
      // Field text length is the readiness test. For example, with a list set and the group field
      // cleared to an empty string, Save is disabled.
      if ((owner.sampleGroupField.getText().length() > 0) && (owner.measurementListField.getText().length() > 0)) {
        owner.saveButton.setEnabled(true);
      } else {
        owner.saveButton.setEnabled(false);
      }
      owner.updateScoreOptions();
    } catch (UnsupportedFlavorException exception) {
      MeasurementToRegionPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", exception);
      return false;
    } catch (IOException exception) {
      MeasurementToRegionPlugin.logger.log(Level.SEVERE, "IOException", exception);
      return false;
    }
    return true;
  }
}
