/*
 * Result table that reports column 0 as Object and every other column as Number, so the dialog can
 * register one renderer under both classes.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.table.TableModel;

import jp.elvera.framework.ui.DefaultTable;

class MatchingResultTable extends DefaultTable {

    final MeasurementImportDialog dialog;

    MatchingResultTable(MeasurementImportDialog dialog, TableModel model) {
        super(model);
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return (columnIndex == 0) ? Object.class : Number.class;
    }

}
