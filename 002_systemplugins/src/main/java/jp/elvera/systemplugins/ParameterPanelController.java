package jp.elvera.systemplugins;

import java.util.Objects;

class ParameterPanelController implements ColumnChangeListener {

  final SampleSelectionDialog parameterPanel;

  ParameterPanelController(SampleSelectionDialog parameterPanel) {
    this.parameterPanel = Objects.requireNonNull(parameterPanel);
  }

  @Override
  public void selectionChanged() {
    parameterPanel.configureColumns();
  }

  @Override
  public void columnsChanged() {
    // Parameter columns start right after the fixed columns, at the index equal to the
    // SampleColumn count.
    parameterPanel.moveColumns(parameterPanel.parameterColumnList, SampleColumn.values().length);
  }
}
