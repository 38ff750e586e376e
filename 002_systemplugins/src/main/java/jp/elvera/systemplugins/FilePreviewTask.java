package jp.elvera.systemplugins;

import java.io.BufferedReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.IntStream;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * Shows a file's cells (tab-delimited) in the preview, where the header row and the column to
 * match are chosen.
 */
class FilePreviewTask extends SwingWorker<List<String[]>, Void> {

    final MeasurementImportDialog dialog;

    final Path file;

    final long lineCount;

    FilePreviewTask(MeasurementImportDialog dialog, Path file, long lineCount) {
        this.dialog = Objects.requireNonNull(dialog);
        // A path of the file list is relative to the root directory.
        this.file = dialog.rootDirectory.resolve(file);
        this.lineCount = lineCount;
    }

    @Override
    protected List<String[]> doInBackground() throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = FileScanner.open(this.file)) {
            for (String line = reader.readLine(); Objects.nonNull(line); line = reader.readLine()) {
                rows.add(line.split("\t", -1));
                setProgress((int) Math.min(100, 100 * rows.size() / Math.max(1, this.lineCount)));
            }
        }
        return rows;
    }

    @Override
    protected void done() {
        this.dialog.progressBar.setVisible(false);
        FrameworkComponentUtilities.hideMouseInterceptor();
        if (isCancelled()) {
            return;
        }
        try {
            List<String[]> rows = get();
            int columns = rows.stream().mapToInt(r -> r.length).max().orElse(1);
            this.dialog.fileContentTable.setModel(new UneditableTableModel(rows.toArray(new Object[0][]),
                    IntStream.rangeClosed(1, columns).mapToObj(Integer::toString).toArray()));
            this.dialog.fileLineCountLabel.setText(String.format("%,d lines", rows.size()));
            // The spinners are 1-based and must stay within this file, as the table selection
            // follows them; a choice that fits is kept for the next file.
            int row = Math.min((int) this.dialog.headerRowSpinnerModel.getValue(), rows.size());
            int column = Math.min((int) this.dialog.columnToMatchSpinnerModel.getValue(), columns);
            this.dialog.headerRowSpinnerModel.setMaximum(rows.size());
            this.dialog.columnToMatchSpinnerModel.setMaximum(columns);
            this.dialog.headerRowSpinnerModel.setValue(row);
            this.dialog.columnToMatchSpinnerModel.setValue(column);
            this.dialog.fileContentTable.setRowSelectionInterval(row - 1, row - 1);
            this.dialog.fileContentTable.setColumnSelectionInterval(column - 1, column - 1);
        } catch (Exception e) {
            MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to read " + this.file, e);
        }
        this.dialog.updateMatchButtonState();
    }

}
