package jp.elvera.systemplugins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * Collects the files under the root directory and counts their lines, for the file list.
 */
class FileScanner extends SwingWorker<Object[][], Void> {

    final MeasurementImportDialog dialog;

    final Path rootDirectory;

    FileScanner(MeasurementImportDialog dialog, Path rootDirectory) {
        this.dialog = Objects.requireNonNull(dialog);
        this.rootDirectory = rootDirectory;
    }

    /**
     * Opens a file as text; bytes that are not UTF-8 are replaced, so any file can be read.
     */
    static BufferedReader open(Path file) throws IOException {
        return new BufferedReader(new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8));
    }

    @Override
    protected Object[][] doInBackground() throws Exception {
        List<Path> files = new ArrayList<>();
        Files.walkFileTree(this.rootDirectory, new FileCollectingVisitor(this, files));
        // The walk follows the directory listing, which has no fixed order.
        files.sort(null);
        Object[][] rows = new Object[files.size()][];
        for (int i = 0; i < rows.length; ++i) {
            try (BufferedReader reader = open(files.get(i))) {
                // Paths are kept relative to the root, which the import mirrors as folders.
                rows[i] = new Object[] {this.rootDirectory.relativize(files.get(i)), reader.lines().count()};
            }
            setProgress(100 * (i + 1) / rows.length);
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
            Object[][] rows = get();
            this.dialog.rootDirectory = this.rootDirectory;
            this.dialog.rootDirectoryField.setText(this.rootDirectory.toString());
            this.dialog.fileListTable.setModel(new UneditableTableModel(rows, MeasurementListImportPlugin.LINE_COUNT_COLUMNS));
            this.dialog.fileCountLabel.setText(String.format("%,d files", rows.length));
        } catch (Exception e) {
            MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to scan " + this.rootDirectory, e);
        }
        this.dialog.updateMatchButtonState();
    }

}
