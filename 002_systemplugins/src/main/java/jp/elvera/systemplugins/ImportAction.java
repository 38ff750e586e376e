/*
 * Imports the gene sets left visible in the dialog's table into the selected series.
 * actionPerformed runs on the event thread: it reads the visible rows and the source text, asks
 * for a target folder, marks the dialog busy, and starts a worker kept in dialog.worker. The
 * worker matches every set first and changes the tree only if at least one set matched. It then
 * creates the folder path for each list and saves the tree once. done() restores the dialog and
 * reports the outcome.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.SeriesItemChooser.SelectionMode;
import jp.elvera.systemplugins.msigdb.GeneSet;

import org.apache.commons.collections4.MultiValuedMap;

/**
 * Imports the gene sets shown in the table as measurement lists of the selected series, under
 * "from MSigDB [version]" / collection / sub category folders of a folder the user picks.
 */
class ImportAction extends AbstractAction {

    final MSigDbImportDialog dialog;

    ImportAction(MSigDbImportDialog dialog) {
        super("Import");
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Enter reaches the default button even when nothing is loaded.
        if (Objects.isNull(dialog.geneSets) || dialog.table.getRowCount() == 0) {
            return;
        }
        // The cast assumes the platform's selected element is a series, and the folder chooser
        // browses that series' tree.
        ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        MeasurementListChooser chooser = new MeasurementListChooser(series);
        chooser.setSelectionMode(SelectionMode.FOLDER);
        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(dialog)) {
            return;
        }
        TreePath path = chooser.getSelectedPath();
        if (Objects.isNull(path)) {
            return;
        }
        // Model rows are in the order of dialog.geneSets; only the rows the filters leave are taken.
        List<GeneSet> shown = IntStream.range(0, dialog.table.getRowCount())
                .map(dialog.table::convertRowIndexToModel)
                .mapToObj(dialog.geneSets::get)
                .collect(Collectors.toList());
        // Read here on the event thread, before the worker starts, because it names the top
        // folder.
        String source = dialog.getSourceDescription();

        // These three busy-state changes are undone at the start of done(), whatever the outcome.
        dialog.importingLabel.setVisible(true);
        setEnabled(false);
        FrameworkComponentUtilities.showMouseInterceptor(dialog);
        dialog.worker = new ImportWorker<Void, Void>(dialog, (SeriesItemTreeNode) path.getLastPathComponent()) {

            // Each worker gets a new set, so a folder is emptied at most once per import run.
            private final Set<SeriesItemTreeNode> cleared = new HashSet<>();

            @Override
            protected Void doInBackground() throws Exception {
                // The index is built once and used for every set. A set that matches no
                // measurement is left out, and the LinkedHashMap keeps the lists in table order.
                MultiValuedMap<String, String> index = createGeneNameIndex();
                Map<GeneSet, IMeasurementList> lists = new LinkedHashMap<>();
                for (GeneSet geneSet : shown) {
                    IMeasurementList list = toMeasurementList(geneSet, index);
                    if (!list.isEmpty()) {
                        lists.put(geneSet, list);
                    }
                }
                // This cancellation check runs before any tree change, so cancelling at this point
                // leaves the tree untouched.
                if (isCancelled()) {
                    throw new TaskInterruptedException(dialog);
                }
                // Nothing is added when no set matched, so the tree stays as it was.
                if (lists.isEmpty()) {
                    throw new TaskException(dialog);
                }
                // The top folder is created and emptied only after at least one set has matched.
                SeriesItemTreeNode top = folder(series, rootNode, source);
                for (Map.Entry<GeneSet, IMeasurementList> entry : lists.entrySet()) {
                    // If the import is cancelled between lists, the top folder is passed to
                    // deleteNodeTree before the interruption is thrown.
                    if (isCancelled()) {
                        deleteNodeTree(series, top);
                        throw new TaskInterruptedException(dialog);
                    }
                    SeriesItemTreeNode node = top;
                    // GMT sets have neither, so they go straight into the top folder.
                    if (Objects.nonNull(entry.getKey().getCategory())) {
                        node = folder(series, node, entry.getKey().getCategory().toString());
                    }
                    if (Objects.nonNull(entry.getKey().getSubCategory())) {
                        node = folder(series, node, entry.getKey().getSubCategory());
                    }
                    // Lists are added without saving, and the tree is saved once afterwards at the
                    // next step.
                    series.addWithoutSavingTreeNode(entry.getValue(), node);
                }
                series.saveTreeNode();
                return null;
            }

            /**
             * A folder kept from an earlier import is emptied once, so importing again replaces its lists.
             */
            private SeriesItemTreeNode folder(ISeries series, SeriesItemTreeNode parent, String name) {
                SeriesItemTreeNode node = findOrCreateFolder(series, parent, name);
                // Set.add returns true only the first time. For example, two sets under C2/CGP:
                // the first call empties C2 and CGP, and the second keeps the first set's list.
                if (cleared.add(node)) {
                    removeMeasurementLists(series, node);
                }
                return node;
            }

            @Override
            protected void done() {
                FrameworkComponentUtilities.hideMouseInterceptor();
                dialog.importingLabel.setVisible(false);
                ImportAction.this.setEnabled(true);
                try {
                    get();
                } catch (ExecutionException ex) {
                    // TaskException comes only from the no-match case above. Every other failure
                    // is logged and reported as a general failure.
                    if (ex.getCause() instanceof TaskException) {
                        showNoGeneSetMatched();
                    } else {
                        ImportMSigDbPlugin.logger.log(Level.WARNING, "Failed to import gene sets", ex);
                        showImportFailed();
                    }
                } catch (InterruptedException | CancellationException ex) {
                    // A cancelled worker's get() throws here, whatever doInBackground threw.
                    dialog.showImportFailure();
                }
            }
        };
        // The worker is stored in dialog.worker before execute, so the dialog holds the running
        // import.
        dialog.worker.execute();
    }

}
