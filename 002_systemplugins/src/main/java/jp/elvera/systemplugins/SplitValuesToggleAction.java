/*
 * Check-box action that enables the delimiter field only while the box is ticked. It then has the
 * dialog recompute whether matching may run.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

class SplitValuesToggleAction extends AbstractAction {

  final MeasurementImportDialog dialog;

  SplitValuesToggleAction(MeasurementImportDialog dialog) {
    // TODO Localization
    super("Split Values by");
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Any source other than a JCheckBox throws ClassCastException.
    var checkBox = (JCheckBox) e.getSource();
    dialog.delimiterField.setEnabled(checkBox.isSelected());
    dialog.updateMatchButtonState();
  }
}
