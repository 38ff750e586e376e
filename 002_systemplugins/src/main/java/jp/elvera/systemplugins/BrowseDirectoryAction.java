/*
 * Lets the user pick a directory in a chooser limited to directories, then hands it to the dialog
 * to scan as the import root.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class BrowseDirectoryAction extends AbstractAction {

  final MeasurementImportDialog dialog;

  BrowseDirectoryAction(MeasurementImportDialog dialog) {
    // TODO Localization
    super(String.format("Browse%s", FrameworkComponentUtilities.ELLIPSIS));
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    var fileChooser = new AdvancedFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Cancel, closing the chooser or a chooser error leaves the dialog's current root as it was;
    // only an approved choice reaches the scan.
    if (JFileChooser.APPROVE_OPTION != fileChooser.showOpenDialog(dialog)) {
      return;
    }
    dialog.scanRootDirectory(fileChooser.getSelectedFile().toPath());
  }
}
