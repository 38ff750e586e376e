/*
 * Annotation table that reports every column as String, so JTable picks the same String renderer
 * and editor for all cells.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import jp.elvera.framework.ui.DefaultTable;

class AnnotationTable extends DefaultTable {

    final MeasurementImportDialog dialog;

    AnnotationTable(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

}
