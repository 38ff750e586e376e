/*
 * Deletes a given folder node from the selected series in the background and saves the tree at
 * once, so the removal is stored before anything else changes the tree. On success done() fires
 * the "success" property to its listeners. On failure it logs the error, clears the busy UI and
 * shows the import-failed message.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Removes the folder of the same name that the user agreed to overwrite; fires "success" when it
 * is gone, which starts the import.
 */
class RemoveExistingFolderWorker extends SwingWorker<Void, Void> {

    final MeasurementImportDialog dialog;

    final SeriesItemTreeNode existingFolder;

    RemoveExistingFolderWorker(MeasurementImportDialog dialog, SeriesItemTreeNode existingFolder) {
        this.dialog = Objects.requireNonNull(dialog);
        this.existingFolder = Objects.requireNonNull(existingFolder);
    }

    @Override
    protected Void doInBackground() throws Exception {
        ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        series.remove(this.existingFolder);
        series.saveTreeNode();
        return null;
    }

    @Override
    protected void done() {
        try {
            get();
            // The progress bar and mouse interceptor stay up on success, since the import that
            // follows hides them in its own done().
            firePropertyChange("success", false, true);
        } catch (Exception e) {
            MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to remove " + this.existingFolder.getName(), e);
            this.dialog.progressBar.setVisible(false);
            FrameworkComponentUtilities.hideMouseInterceptor();
            this.dialog.showImportFailedMessage();
        }
    }

}
