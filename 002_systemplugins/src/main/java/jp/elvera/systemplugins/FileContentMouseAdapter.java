/*
 * On a click, copies the preview table's selected cell into the header-row and match-column
 * spinners as 1-based values, mapping no selection (-1) to 1. It then repaints because cell colors
 * depend on the selection.
 */
package jp.elvera.systemplugins;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

class FileContentMouseAdapter extends MouseAdapter {

    final MeasurementImportDialog dialog;

    FileContentMouseAdapter(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.dialog.headerRowSpinnerModel.setValue(Math.max(this.dialog.fileContentTable.getSelectedRow(), 0) + 1);
        this.dialog.columnToMatchSpinnerModel.setValue(Math.max(this.dialog.fileContentTable.getSelectedColumn(), 0) + 1);
        this.dialog.fileContentTable.repaint();
    }

}
