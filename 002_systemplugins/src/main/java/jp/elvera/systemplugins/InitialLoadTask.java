package jp.elvera.systemplugins;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

/**
 * Loads the annotation of the selected series' measurements (ID and gene name) into the
 * annotation table when the dialog opens.
 */
class InitialLoadTask extends SwingWorker<Object[][], Void> {

    /**
     * Column 0 is the measurement ID, which the matched lists are made of.
     */
    static final String[] ANNOTATION_COLUMNS = new String[] {"ID", "Gene Name"};

    final MeasurementImportDialog dialog;

    InitialLoadTask(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    protected Object[][] doInBackground() throws Exception {
        ISeries series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        Map<String, String> geneNameMap = series.getPlatform().getGeneNameMap();
        // Every measurement of the series is a row; one without a gene name gets "".
        return series.getMeasurementList("All Measurements").stream()
                .map(m -> new Object[] {m.getID(), geneNameMap.getOrDefault(m.getID(), "")})
                .toArray(Object[][]::new);
    }

    @Override
    protected void done() {
        FrameworkComponentUtilities.hideMouseInterceptor();
        if (isCancelled()) {
            return;
        }
        try {
            Object[][] rows = get();
            this.dialog.annotationTable.setModel(new UneditableTableModel(rows, ANNOTATION_COLUMNS));
            this.dialog.annotationLineCountLabel.setText(String.format("%,d measurements", rows.length));
            // The combo index is the table's column index; the gene name is matched by default.
            this.dialog.annotationColumnToMatchComboBox.setModel(new DefaultComboBoxModel<>(ANNOTATION_COLUMNS));
            this.dialog.annotationColumnToMatchComboBox.setSelectedIndex(ANNOTATION_COLUMNS.length - 1);
        } catch (Exception e) {
            MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to load the annotation", e);
        }
        this.dialog.updateMatchButtonState();
    }

}
