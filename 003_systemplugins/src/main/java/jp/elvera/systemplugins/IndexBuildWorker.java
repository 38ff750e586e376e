package jp.elvera.systemplugins;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.io.IOUtils;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;

/**
 * A swing worker that indexes current loaded series into database.
 * 
 */
final class IndexBuildWorker extends SwingWorker<Void, Integer> {

    /**
     * Database to which indexed items will be written.
     */
    private final SeriesDatabase database;

    /**
     * Total count of all existing series.
     */
    private int totalSeries = 0;

    /**
     * Current processing series position.
     */
    private int builtSeries = 0;

    /**
     * Display name of currently processing series.
     */
    private String currentName;

    /**
     * Holder of dialog window to communicate with it.
     */
    final IndexProgressDialog indexDialog;

    /**
     * Create an instance.
     * 
     * @param indexDialog
     *            index progress dialog window in which this instance is being
     *            created
     */
    IndexBuildWorker(IndexProgressDialog indexDialog) {
        super();

        this.indexDialog = indexDialog;
        // The index is built in a temporary file and moved to ScanGenesOverSeries.dbPath only when
        // the build succeeds.
        database = new SeriesDatabase(Paths.get(IOUtils.FOLDER_TEMPORARY, "ScanGenesOverSeries.db"));

        // Calculate total count of available series.
        //
        for (IOrganism organism : SubioPlatform.getInstance().getOrganismManager().getList()) {
            // totalSeries is counted once here; process() divides by it.
            for (IPlatform platform : organism.getPlatformList()) {
                totalSeries += platform.getSeriesList().size();
            }
        }
    }

    /**
     * Build index of all available series.
     * 
     * @return always {@code null}
     */
    protected Void buildIndex() {
        // Each run starts from an empty temporary database.
        database.deleteDatabase();

        for (IOrganism organism : SubioPlatform.getInstance().getOrganismManager().getList()) {
            for (IPlatform platform : organism.getPlatformList()) {
                for (ISeries series : platform.getSeriesList()) {
                    // A cancelled build stops here, before it writes to the database that done()
                    // deletes.
                    if (isCancelled()) {
                        return null;
                    }
                    ScanGenesOverSeries.logger.info(MessageFormat.format("Start creating index for organism={0}, platform={1}, series={2}", organism.getName(),
                            platform.getName(), series.getName()));

                    currentName = MessageFormat.format("{0}/{1}/{2}", organism.getName(), platform.getName(), series.getName());
                    database.insertSeries(organism, platform, series);
                    // Pre-increment, so the first series publishes 1 and the last publishes
                    // totalSeries.
                    publish(++builtSeries);
                }
            }
        }

        return null;
    }

    /**
     * Update current progress following inputted chunks. This method will be
     * called while the execution event is processing.
     * 
     * @param chunks
     *            count of series that have been processed
     */
    @Override
    protected void process(List<Integer> chunks) {
        // Only the newest chunk matters because several publish calls can be merged into one call
        // here. Integer division, for example 3 * 100 / 8 = 37. A call here implies at least one
        // series was published.
        setProgress(chunks.get(chunks.size() - 1) * 100 / totalSeries);
    }

    /**
     * Update search database and display dialog on event. This method will be
     * called when the execution event finishes.
     */
    @Override
    protected void done() {
        try {
            get();
            // get() comes first, so a failed or cancelled build never replaces the existing index.
            // REPLACE_EXISTING overwrites the previous index file.
            Files.move(database.getPath(), ScanGenesOverSeries.dbPath, StandardCopyOption.REPLACE_EXISTING);

            // The progress dialog is hidden before the message so the message is not shown behind
            // it.
            indexDialog.setVisible(false);
            JOptionPane.showMessageDialog(indexDialog.seriesDialog, "Search index has been built successfully.", "Scan Genes over Series",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (CancellationException e) {
            // Reached when IndexProgressDialog.dispose cancels the worker; no message is shown.
            ScanGenesOverSeries.logger.info("Building process was canceled.");
        } catch (InterruptedException e) {
            String message = "Building process failed because it had been interrupted.";
            ScanGenesOverSeries.logger.log(Level.SEVERE, message, e);
            JOptionPane.showMessageDialog(indexDialog.seriesDialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        } catch (ExecutionException e) {
            String message = "Building process failed because of unexpected reason.";
            ScanGenesOverSeries.logger.log(Level.SEVERE, message, e.getCause());
            JOptionPane.showMessageDialog(indexDialog.seriesDialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
            String message = "Building process failed around saving search index.";
            ScanGenesOverSeries.logger.log(Level.WARNING, message, e);
            JOptionPane.showMessageDialog(indexDialog.seriesDialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Runs on every path, so the temporary database is removed after success, failure or
            // cancellation.
            database.deleteDatabase();

            // Hide the progress dialog in any case.
            //
            indexDialog.setVisible(false);
        }
    }

    /**
     * Return display name of currently processing series.
     * 
     * @return name of current series
     */
    final String getCurrentName() {
        return currentName;
    }

    /**
     * Build index in background.
     * 
     * @return always {@code null}
     */
    @Override
    protected Void doInBackground() {
        return buildIndex();
    }

}
