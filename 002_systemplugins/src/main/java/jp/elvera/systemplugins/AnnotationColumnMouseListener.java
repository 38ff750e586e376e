/*
 * On each click in the annotation table, selects the combo-box entry at the table's selected
 * column index, so both controls point at the same column.
 */
package jp.elvera.systemplugins;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

class AnnotationColumnMouseListener extends MouseAdapter {

  final MeasurementImportDialog dialog;

  AnnotationColumnMouseListener(MeasurementImportDialog dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    dialog.annotationColumnToMatchComboBox.setSelectedIndex(dialog.annotationTable.getSelectedColumn());
  }
}
