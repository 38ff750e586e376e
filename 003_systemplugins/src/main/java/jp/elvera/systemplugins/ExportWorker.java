package jp.elvera.systemplugins;

import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * A swing worker that exports a particular series.
 * 
 */
final class ExportWorker extends SwingWorker<Void, Integer> {

    /**
     * Listener to receive progress events from exporter.
     */
    private final PropertyChangeListener progressListener = event -> publish((Integer) event.getNewValue());

    /**
     * Identifier of the series to export.
     */
    private final String seriesId;

    /**
     * Location to write result.
     */
    private final Path targetPath;

    /**
     * Holder of panel to communicate with it.
     */
    final SeriesResultPanel resultPanel;

    /**
     * Create an instance.
     * 
     * @param panel
     *            result panel
     * @param id
     *            id of series to export
     * @param path
     *            location to write result
     */
    ExportWorker(SeriesResultPanel panel, String id, Path path) {
        super();
        this.resultPanel = panel;
        this.seriesId = id;
        this.targetPath = path;
    }

    /**
     * Update current progress following inputted chunks. This method will be
     * called while the execution event is processing.
     * 
     * @param chunks
     *            percentage of progress
     */
    @Override
    protected void process(List<Integer> chunks) {
        // Only the newest value matters because publish calls can be merged. The value is already
        // a percentage and is passed on unchanged.
        setProgress(chunks.get(chunks.size() - 1));
    }

    /**
     * Export selected series.
     * 
     * @return always {@code null}
     */
    protected Void exportSeries() {
        ISeriesManager seriesManager = SubioPlatform.getInstance().getSeriesManager();
        // Exporter progress events reach this worker only through the "exportProgress" property.
        seriesManager.addPropertyChangeListener("exportProgress", progressListener);
        // Runs on the worker thread, so the dialog stays responsive while exporting.
        seriesManager.export(seriesId, targetPath);
        return null;
    }

    /**
     * Display result dialog and hide the progress bar. This method will be
     * called when the execution event finishes.
     */
    @Override
    protected void done() {
        // get() rethrows failures from exportSeries, so the success sound and message appear only
        // after a normal finish.
        try {
            get();
            new Audio().loadAndPlayAudio("Sound/complete.wav");
            JOptionPane.showMessageDialog(resultPanel.seriesDialog, "Series has been exported successfully.", "Scan Genes over Series",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (InterruptedException e) {
            String message = "Exporting process failed because it had been interrupted.";
            ScanGenesOverSeries.logger.log(Level.SEVERE, message, e);
            JOptionPane.showMessageDialog(resultPanel.seriesDialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        } catch (ExecutionException e) {
            String message = "Exporting process failed because of unexpected reason.";
            ScanGenesOverSeries.logger.log(Level.SEVERE, message, e.getCause());
            JOptionPane.showMessageDialog(resultPanel.seriesDialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Runs on every path: it detaches from the series manager and undoes the interceptor
            // and progress bar set up in ExportAction.
            SubioPlatform.getInstance().getSeriesManager().removePropertyChangeListener("exportProgress", progressListener);
            FrameworkComponentUtilities.hideMouseInterceptor();
            resultPanel.progressBar.setVisible(false);
        }
    }

    /**
     * Execute export in background.
     * 
     * @return always {@code null}
     */
    @Override
    protected Void doInBackground() {
        return exportSeries();
    }

}
