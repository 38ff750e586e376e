/*
 * Copies the dialog's matched pairs of file path and measurement list into the selected series'
 * item tree on a background thread. It first finds or makes a folder under the given parent, named
 * after the dialog's root directory. For each pair it then walks the names of the path's parent,
 * finding or making one folder per level, and adds the list to the deepest one. Tree changes are
 * made without saving and are saved once after the loop. done() then runs on the event thread,
 * clears the busy UI, reports any failure and re-enables the import action while matched pairs
 * remain.
 */
package jp.elvera.systemplugins;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Adds the matched lists to a folder named after the root directory, with a sub-folder for each
 * sub-directory of the files; the tree is saved once at the end.
 */
class ProgressImportWorker extends SwingWorker<Void, Void> {

    final MeasurementImportDialog dialog;

    final SeriesItemTreeNode parentFolder;

    private final String folderName;

    private final List<Pair<Path, IMeasurementList>> pairs;

    ProgressImportWorker(MeasurementImportDialog dialog, SeriesItemTreeNode parentFolder) {
        this.dialog = Objects.requireNonNull(dialog);
        this.parentFolder = Objects.requireNonNull(parentFolder);
        this.folderName = dialog.rootDirectory.getFileName().toString();
        // A copy, so the loop keeps the pairs it started with even if the dialog's list changes
        // meanwhile.
        this.pairs = new ArrayList<>(dialog.matchedPairs);
    }

    /**
     * The child folder of that name, made when missing; a new folder is the parent's last child.
     */
    private static SeriesItemTreeNode folder(ISeries series, SeriesItemTreeNode parent, String name) {
        // Only a FOLDER node counts, so a list with the same name does not block a new folder;
        // with several matching folders the first one is used.
        Optional<SeriesItemTreeNode> found = SeriesItemTreeNode.stream(parent.children())
                .filter(n -> n.getKind() == SeriesItemTreeNode.Kind.FOLDER && Objects.equals(n.getName(), name)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        series.addWithoutSavingTreeNode(name, parent);
        return (SeriesItemTreeNode) parent.getLastChild();
    }

    @Override
    protected Void doInBackground() throws Exception {
        ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        SeriesItemTreeNode top = folder(series, this.parentFolder, this.folderName);
        for (int i = 0; i < this.pairs.size(); ++i) {
            // Cancelling stops between pairs, before saveTreeNode is reached; get() in done() then
            // throws, so the failure message is shown.
            if (isCancelled()) {
                throw new InterruptedException();
            }
            SeriesItemTreeNode node = top;
            Path directory = this.pairs.get(i).getLeft().getParent();
            if (Objects.nonNull(directory)) {
                // A Path iterates over its name elements, so a left path "a/b/x.txt" gives the
                // parent "a/b" and the folders "a" then "b" under top. A bare file name has a null
                // parent, and its list goes straight into top.
                for (Path name : directory) {
                    node = folder(series, node, name.toString());
                }
            }
            series.addWithoutSavingTreeNode(this.pairs.get(i).getRight(), node);
            // Multiplying before dividing keeps integer precision: with 3 pairs the progress goes
            // 33, 66, 100, so the last step always reports 100.
            setProgress(100 * (i + 1) / this.pairs.size());
        }
        series.saveTreeNode();
        return null;
    }

    @Override
    protected void done() {
        this.dialog.progressBar.setVisible(false);
        FrameworkComponentUtilities.hideMouseInterceptor();
        try {
            get();
        } catch (Exception e) {
            // Any exception from doInBackground arrives here wrapped by get(), as does the
            // exception from a cancelled run.
            MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to import measurement lists", e);
            this.dialog.showImportFailedMessage();
        }
        // The same lists may be imported again, e.g. into another folder.
        this.dialog.importAction.setEnabled(!this.dialog.matchedPairs.isEmpty());
    }

}
