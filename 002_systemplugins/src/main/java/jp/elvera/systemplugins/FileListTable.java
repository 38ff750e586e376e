package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.table.TableModel;

import jp.elvera.framework.ui.DefaultTable;

class FileListTable extends DefaultTable {

    final MeasurementImportDialog dialog;

    FileListTable(MeasurementImportDialog dialog, TableModel model) {
        super(model);
        this.dialog = Objects.requireNonNull(dialog);
    }

    /**
     * Column 1 holds the line count; reporting Number gives it JTable's right-aligned number
     * renderer.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 1) {
            return Number.class;
        } else {
            return Object.class;
        }
    }

}
