/*
 * After each key release in the file content table, copies the selected cell into the header-row
 * and column-to-match spinners as one-based numbers, then repaints the table.
 */
package jp.elvera.systemplugins;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class SelectionSpinnerSyncListener extends KeyAdapter {

  final MeasurementImportDialog dialog;

  SelectionSpinnerSyncListener(MeasurementImportDialog dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void keyReleased(KeyEvent e) {
    // No selection (-1) becomes 1, and row 2 becomes 3.
    dialog.headerRowSpinnerModel.setValue(Math.max(dialog.fileContentTable.getSelectedRow(), 0) + 1);
    dialog.columnToMatchSpinnerModel.setValue(Math.max(dialog.fileContentTable.getSelectedColumn(), 0) + 1);
    dialog.fileContentTable.repaint();
  }
}
