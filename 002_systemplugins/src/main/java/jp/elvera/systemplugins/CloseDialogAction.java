/*
 * Button action labelled Close that disposes the import dialog it was built with; a null dialog is
 * rejected when the action is created.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

class CloseDialogAction extends AbstractAction {

  final MeasurementImportDialog dialog;

  CloseDialogAction(MeasurementImportDialog dialog) {
    // TODO Localization
    super("Close");
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
