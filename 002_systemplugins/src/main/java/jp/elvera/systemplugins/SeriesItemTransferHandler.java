/*
 * Drop handler for the measurement list panel's root label: dropping one measurement-list folder
 * from a tree sets that folder as the panel's search root. canImport accepts only a drop of
 * exactly one tree path that ends in a folder and whose top node reads "Measurement Lists".
 * importData re-checks this, then resolves the dropped path against the series' own
 * measurement-list tree, matching node names level by level.
 */
package jp.elvera.systemplugins;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * 測定リストパネルにおけるツリーからパネルへの、ドラッグ＆ドロップ時のデータのやり取りを行います。
 * 
 */
class SeriesItemTransferHandler extends TransferHandler {
    final private MeasurementListPanel measurementListPanel;

    /**
     * 測定リストパネルのDnDハンドラーを初期化します。
     * 
     * @param measurementListPanel 測定リストパネル
     */
    SeriesItemTransferHandler(MeasurementListPanel measurementListPanel) {
        super();
        Objects.requireNonNull(measurementListPanel);
        this.measurementListPanel = measurementListPanel;
    }

    /**
     * 対象のツリーが測定リストのフォルダーかチェックをします。
     * 
     * @param support D&Dツリーサポート
     * @return 測定リストのフォルダーならtrue
     */
    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        if (!support.isDrop()) {
            return false;
        }
        try {
            TreePath[] treePaths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
            // Dragging several paths at once is refused, so only one folder can become the root.
            if (treePaths.length != 1) {
                return false;
            }
            TreePath treePath = treePaths[0];
            SeriesItemTreeNode node = (SeriesItemTreeNode) treePath.getLastPathComponent();
            if (node.getKind() != SeriesItemTreeNode.Kind.FOLDER) {
                return false;
            }
            // The test compares the display string of the path's first element, so folders from
            // trees with any other top node are rejected.
            if (!Objects.equals(treePath.getPath()[0].toString(), "Measurement Lists")) {
                return false;
            }
        } catch (UnsupportedFlavorException ex) {
            FindMeasurementListsPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", ex);
            return false;
        } catch (IOException ex) {
            FindMeasurementListsPlugin.logger.log(Level.SEVERE, "IOException", ex);
            return false;
        }
        // Reached only when every check passes; the drop is reported as a copy action.
        DnDUtils.showGhost(support);
        support.setDropAction(TransferHandler.COPY);
        return true;
    }

    /**
     * ツリーから測定リストフォルダーノードを取り出し、ビューとして設定します。
     * 
     * @param support D&Dツリーサポート
     * @return 取り出しが正常にできたなら「true」
     */
    @Override
    public boolean importData(TransferHandler.TransferSupport support) {
        // Re-running canImport rejects drops that skipped the check; it also shows the ghost
        // again.
        if (!canImport(support)) {
            return false;
        }
        try {
            TreePath[] treePaths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
            if (treePaths.length != 1) {
                return false;
            }
            Object[] path = treePaths[0].getPath();
            SeriesItemTreeNode node = measurementListPanel.mainWindow.series.getMeasurementListTreeNode();
            // The first element is the dragged tree's top node, so the walk starts one level below
            // it. For Measurement Lists/A/B it descends to child A, then to B, taking the first
            // child whose toString matches.
            for (Object pathObj : Arrays.copyOfRange(path, 1, path.length)) {
                node = SeriesItemTreeNode.stream(node.children())
                    .filter((child) -> Objects.equals(child.toString(), pathObj.toString()))
                    .findFirst()
                    .orElse(null);
                // A name with no match in the series tree rejects the drop and leaves the root
                // unchanged.
                if (node == null) {
                    return false;
                }
            }
            measurementListPanel.setRootNode(node);
            return true;
        } catch (UnsupportedFlavorException ex) {
            FindMeasurementListsPlugin.logger.log(Level.SEVERE, "UnsupportedFlavorException", ex);
        } catch (IOException ex) {
            FindMeasurementListsPlugin.logger.log(Level.SEVERE, "IOException", ex);
        }
        return false;
    }
}
