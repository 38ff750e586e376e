/*
 * Rebuilds a SampleMatchPanel's sample table whenever a new sample-information column is picked.
 * It reads the selected platform's sample information map, which holds one per-sample map per
 * column ID plus a FILENAME map, and fills the table with one row per file-name entry. It then
 * re-runs matching between this panel and its partner panel in both directions and sets the mark
 * button's enabled state.
 */
package jp.elvera.systemplugins;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Class to handle sample selection.
 * </p>
 *
 */
class SampleSelectionListener implements ItemListener {

        final SampleMatchPanel samplePanel;

        /**
         * Creates {@code SampleSelectionListener} for the sample panel.
         *
         * @param samplePanel Sample panel (must not be {@code null})
         * @throws NullPointerException If {@code samplePanel} is {@code null}
         */
        SampleSelectionListener(final SampleMatchPanel samplePanel) {
            Objects.requireNonNull(samplePanel);
            this.samplePanel = samplePanel;
        }

        @Override
        public void itemStateChanged(final ItemEvent event) {
            // Selection changes also deliver a DESELECTED event for the old item; only the
            // SELECTED one is handled.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                SelectableColumnModel item = (SelectableColumnModel) event.getItem();

                final Map<String, Map<String, String>> sampleInformationMap = samplePanel.getSelectedPlatform().getSampleInformationMap();

                final Map<String, String> fileNameMap = sampleInformationMap.get("FILENAME");
                final Map<String, String> sampleInformationEachSample = sampleInformationMap.get(item.getID());

                UneditableTableModel tableModel = (UneditableTableModel) samplePanel.sampleInformationTable.getModel();

                // If either map is absent the table is emptied and the method returns early,
                // skipping the partner matching and the mark button update.
                if (Objects.isNull(fileNameMap) || Objects.isNull(sampleInformationEachSample)) {
                    tableModel.setRowCount(0);
                    return;

                } else {

                    // Display Sample ID, Sample Information and File Name.
                    final Comparator<Object[]> comparator =
                            (row1, row2) -> StringUtils.compareIgnoreCase((String) row1[SampleMatchPanel.COLUMN_SAMPLE_NAME], (String) row2[SampleMatchPanel.COLUMN_SAMPLE_NAME]);

                    // Rows come from the FILENAME keys, so a sample missing from the chosen column
                    // gets a null value; compareIgnoreCase puts null names first.
                    final Object[][] rowData = fileNameMap.keySet().stream()
                            .map(sampleID -> new Object[]{sampleID, Boolean.FALSE, fileNameMap.get(sampleID),
                                    sampleInformationEachSample.get(sampleID)})
                            .sorted(comparator)
                            .toArray(Object[][]::new);

                    // setDataVector replaces rows and headers together; the fourth header is the
                    // picked column's name.
                    tableModel.setDataVector(rowData, new String[]{"Sample ID", "selection", "Sample Name", item.getName()});

                    samplePanel.sampleInformationTable.hideColumn(SampleMatchPanel.COLUMN_SAMPLE_ID);
                    samplePanel.sampleInformationTable.hideColumn(SampleMatchPanel.COLUMN_MATCHED);
                }

                if (Objects.nonNull(samplePanel.anotherPanel)) {
                    // Each panel is matched against the other's selected values; this panel is
                    // updated first, then the partner.
                    samplePanel.match(samplePanel.anotherPanel.getSelectedSampleColumnValueSet());
                    samplePanel.anotherPanel.match(samplePanel.getSelectedSampleColumnValueSet());
                }

                samplePanel.frame.markButton.setEnabled(samplePanel.sampleInformationTable.getSelectedRowCount() > 0);
            }
        }
    }
