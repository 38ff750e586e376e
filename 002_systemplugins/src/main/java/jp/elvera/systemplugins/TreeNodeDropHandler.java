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

  final MeasurementToRegionPlugin dialog;

  TreeNodeDropHandler(MeasurementToRegionPlugin dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  /**
   * Accepts only a drop of exactly one node whose kind suits the target: measurement lists (plain
   * or valued) for the list field, datasets or sample groups for the dataset field. Other
   * components accept any kind.
   */
  @Override
  public boolean canImport(TransferSupport support) {
    if (!support.isDrop()) {
      return false;
    }

    try {
      // A transferable without this flavor raises UnsupportedFlavorException, which is logged, and
      // the drop is refused.
      TreePath[] pathArray = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (1 != pathArray.length) {
        // Drop only one node
        return false;
      }

      var node = (SeriesItemTreeNode) pathArray[0].getLastPathComponent();

      if (support.getComponent() == dialog.measurementListField) {
        if (node.getKind() != SeriesItemTreeNode.Kind.MEASUREMENT_LIST && node.getKind() != SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
          return false;
        }
      }

      if (support.getComponent() == dialog.sampleGroupField) {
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

    // The ghost and the forced COPY action apply only to drops that passed every check.
    DnDUtils.showGhost(support);
    support.setDropAction(TransferHandler.COPY);
    return true;
  }

  @Override
  public boolean importData(TransferSupport support) {
    // Checked again so that importData never acts on a transfer canImport would refuse.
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
        var measurementListID = node.getID();
        dialog.measurementList = series.getMeasurementList(measurementListID);
        dialog.measurementListField.setText(dialog.measurementList.getName());

        // Force matching dataset selection
        if (dialog.sampleGroup != null && !dialog.measurementList.getSeries().equals(dialog.sampleGroup.getDataset().getSeries())) {
          dialog.sampleGroup = null;
          dialog.sampleGroupField.setText("");
        }
        if (dialog.dataset != null && !dialog.measurementList.getSeries().equals(dialog.dataset.getSeries())) {
          dialog.dataset = null;
          dialog.sampleGroupField.setText("");
        }

      } else {
        // The dataset and sample group modes exclude each other, and datasetMode records which of
        // the two is active.
        if (node.getKind() == SeriesItemTreeNode.Kind.DATASET) {
          var datasetID = node.getID();
          dialog.datasetMode = true;
          dialog.sampleGroup = null;
          dialog.dataset = series.getDataset(datasetID);
          dialog.sampleGroupField.setText(dialog.dataset.getName());
        } else if (node.getKind() == SeriesItemTreeNode.Kind.SAMPLE_GROUP) {
          dialog.datasetMode = false;
          dialog.dataset = null;
          // A sample group node's dataset ID comes from its parent node.
          var datasetID = ((SeriesItemTreeNode) node.getParent()).getID();
          var sampleGroupID = node.getID();
          var ds = series.getDataset(datasetID);
          dialog.sampleGroup = ds.getSampleGroup(sampleGroupID);
          MeasurementToRegionPlugin.logger.fine("sampleGroup.getName()=" + dialog.sampleGroup.getName());
          dialog.sampleGroupField.setText(dialog.sampleGroup.getName());
        }
        // A measurement list from another series is cleared so the pair stays in one series.
        if (dialog.measurementList != null && !series.equals(dialog.measurementList.getSeries())) {
          dialog.measurementList = null;
          dialog.measurementListField.setText("");
        }
      }
      // OK is enabled only when both fields show a name; other node kinds change no selection but
      // still reach here.
      if ((dialog.sampleGroupField.getText().length() > 0) && (dialog.measurementListField.getText().length() > 0)) {
        dialog.saveButton.setEnabled(true);
      } else {
        dialog.saveButton.setEnabled(false);
      }
      dialog.updateScoreOptions();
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
