/*
 * Matches each listed file's rows against the measurement annotation and builds one measurement
 * list of matched IDs per file. The constructor runs on the event thread: it copies the dialog's
 * settings and builds an index from annotation values to measurement IDs. doInBackground reads
 * each file, counts its data and matched rows in rows, and collects the IDs. done() then publishes
 * the pairs, the count table and the summary label to the dialog, and enables Import only if some
 * file matched.
 */
package jp.elvera.systemplugins;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Matches the chosen column of each file's data rows against the chosen annotation column, and
 * makes one measurement list a file of the matched measurement IDs.
 */
class MatchingWorker extends SwingWorker<List<Pair<Path, IMeasurementList>>, Void> {

    final MeasurementImportDialog dialog;

    // The dialog's settings, read on the event thread when the worker is made.
    private final Path rootDirectory;

    /**
     * These are paths from column 0 of the file table. Each is resolved against rootDirectory when
     * it is read.
     */
    private final List<Path> files;

    /**
     * Maps a normalized annotation value to measurement IDs from column 0. One value can map to
     * several IDs, and a repeated ID under the same key is kept once.
     */
    private final MultiValuedMap<String, String> index = new HashSetValuedHashMap<>();

    private final boolean caseSensitive;

    /**
     * This is the 1-based header row, used as the count of leading lines to skip. A value of 0
     * skips nothing.
     */
    private final int headerRow;

    /**
     * The column number is 1-based, so 1 means cells[0].
     */
    private final int columnToMatch;

    /** Data and matched row counts of each file, in the order of files. */
    private final List<Object[]> rows = new ArrayList<>();

    MatchingWorker(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
        this.rootDirectory = dialog.rootDirectory;
        TableModel fileList = dialog.fileListTable.getModel();
        this.files = IntStream.range(0, fileList.getRowCount()).mapToObj(i -> (Path) fileList.getValueAt(i, 0)).collect(Collectors.toList());
        this.caseSensitive = dialog.caseSensitiveCheckBox.isSelected();
        this.headerRow = (int) dialog.headerRowSpinnerModel.getValue();
        this.columnToMatch = (int) dialog.columnToMatchSpinnerModel.getValue();
        // An empty delimiter also means no splitting, because of the isEmpty check below.
        String delimiter = dialog.splitCheckBox.isSelected() ? dialog.delimiterField.getText() : null;
        TableModel annotation = dialog.annotationTable.getModel();
        // A combo box with no selection returns -1, which falls back to the ID column.
        int column = Math.max(dialog.annotationColumnToMatchComboBox.getSelectedIndex(), 0);
        for (int i = 0; i < annotation.getRowCount(); ++i) {
            String value = Objects.toString(annotation.getValueAt(i, column), "");
            // For example, "TP53 /// P53" with delimiter "///" gives "TP53 " and " P53". key()
            // trims both before indexing.
            String[] values = StringUtils.isEmpty(delimiter) ? new String[] {value} : StringUtils.splitByWholeSeparator(value, delimiter);
            for (String v : values) {
                if (StringUtils.isNotBlank(v)) {
                    this.index.put(key(v), Objects.toString(annotation.getValueAt(i, 0)));
                }
            }
        }
    }

    private String key(String value) {
        // Index entries and file cells go through the same normalization. Without case
        // sensitivity, " Tp53" and "TP53" share the key "tp53".
        String trimmed = StringUtils.trim(value);
        return this.caseSensitive ? trimmed : StringUtils.lowerCase(trimmed);
    }

    @Override
    protected List<Pair<Path, IMeasurementList>> doInBackground() throws Exception {
        List<Pair<Path, IMeasurementList>> pairs = new ArrayList<>();
        for (Path file : this.files) {
            // Keeps IDs in first-seen order and drops IDs that several rows matched.
            Set<String> ids = new LinkedHashSet<>();
            int dataRows = 0;
            int matched = 0;
            try (BufferedReader reader = FileScanner.open(this.rootDirectory.resolve(file))) {
                // The whole file is held in memory as lines.
                List<String> lines = reader.lines().collect(Collectors.toList());
                // Rows above and at the header row (1-based) are skipped; blank lines are no data.
                for (String line : lines.subList(Math.min(this.headerRow, lines.size()), lines.size())) {
                    if (StringUtils.isBlank(line)) {
                        continue;
                    }
                    ++dataRows;
                    // The -1 limit keeps trailing empty cells, so a row ending in tabs still has
                    // those columns. A row too short for the column is counted as data but never
                    // matched.
                    String[] cells = line.split("\t", -1);
                    if (cells.length < this.columnToMatch) {
                        continue;
                    }
                    // A missing key yields an empty collection, not null.
                    Collection<String> found = this.index.get(key(cells[this.columnToMatch - 1]));
                    if (!found.isEmpty()) {
                        ++matched;
                        // matched counts rows, while ids holds distinct measurement IDs. Three
                        // rows hitting the same ID give matched 3 and one ID.
                        ids.addAll(found);
                    }
                }
            } catch (IOException e) {
                MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to read " + file, e);
                // One unreadable file ends the whole run, and done() shows the error dialog
                // instead of the results.
                throw new FileMatchException(this.dialog);
            }
            // A row is recorded for every file read, matched or not. Only files with at least one
            // ID get a list.
            this.rows.add(new Object[] {file, dataRows, matched});
            if (!ids.isEmpty()) {
                // The list is named by the file's base name, so "sub/up.txt" becomes "up".
                DefaultMeasurementList list = new DefaultMeasurementList(null, FilenameUtils.getBaseName(file.toString()));
                list.addAll(ids.stream().map(DefaultMeasurement::new).collect(Collectors.toList()));
                pairs.add(Pair.of(file, list));
            }
        }
        return pairs;
    }

    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
        // A cancelled run leaves the previous results and Import state as they were.
        if (isCancelled()) {
            return;
        }
        // Cleared before get(), so after a failure the pairs stay empty and Import is disabled
        // below.
        this.dialog.matchedPairs.clear();
        try {
            this.dialog.matchedPairs.addAll(get());
            this.dialog.matchingResultTable.setModel(new UneditableTableModel(this.rows.toArray(new Object[0][]), MeasurementListImportPlugin.MATCH_COLUMNS));
            // For example, "2 of 5 files matched" counts files with a list against all files read.
            this.dialog.matchedFileCountLabel.setText(String.format("%,d of %,d files matched", this.dialog.matchedPairs.size(), this.rows.size()));
        } catch (InterruptedException | ExecutionException e) {
            JOptionPane.showMessageDialog(this.dialog, "Failed to read a file to match.", "Matching Failed", JOptionPane.ERROR_MESSAGE);
        }
        this.dialog.importAction.setEnabled(!this.dialog.matchedPairs.isEmpty());
    }

}
