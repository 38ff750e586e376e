/*
 * Starts a matching run: clears the matched-count label, blocks mouse input over the dialog, and
 * runs a new MatchingWorker stored as the plugin's current worker.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class TryMatchingAction extends AbstractAction {

  final MeasurementImportDialog dialog;

  TryMatchingAction(MeasurementImportDialog dialog) {
    // TODO Localization
    super("Try Matching");
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.matchedFileCountLabel.setText(" ");

    FrameworkComponentUtilities.showMouseInterceptor(dialog);

    // Replaces any earlier reference in plugin.worker; the earlier worker is not cancelled here.
    dialog.plugin.worker = new MatchingWorker(dialog);
    dialog.plugin.worker.execute();
  }
}
