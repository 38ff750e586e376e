/*
 * Table model in which the selection column is always editable. Other cells are editable only
 * while their value is a list model, a sample file format or sample import information, so plain
 * values stay read-only.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.model.ISampleFileFormat;
import jp.elvera.framework.model.SampleImportInformation;

class EditableCellTableModel extends DefaultTableModel {

  final SampleSelectionDialog dialog;

  EditableCellTableModel(SampleSelectionDialog dialog, Object[][] data, Object[] columnNames) {
    super(data, columnNames);
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    Object value = getValueAt(row, column);
    return column == SampleColumn.SELECTION.ordinal() || value instanceof ListModel || value instanceof ISampleFileFormat || value instanceof SampleImportInformation;
  }
}
