/*
 * Forwards column-list events to the sample selection dialog: a check toggle reconfigures its
 * columns, and a drag reorders parameterColumnList, passing the count of fixed SampleColumn
 * columns (four).
 */
package jp.elvera.systemplugins;

import java.util.Objects;

class ParameterColumnListener implements ColumnChangeListener {

  final SampleSelectionDialog dialog;

  ParameterColumnListener(SampleSelectionDialog dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void selectionChanged() {
    dialog.configureColumns();
  }

  @Override
  public void columnsChanged() {
    dialog.moveColumns(dialog.parameterColumnList, SampleColumn.values().length);
  }
}
