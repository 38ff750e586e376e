/*
 * Accepts a drag-and-drop of exactly one directory onto the import dialog and starts a scan of it
 * as the new root. Drops of several items or of a plain file are refused.
 */
package jp.elvera.systemplugins;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.TransferHandler;

class DirectoryDropHandler extends TransferHandler {

  final MeasurementImportDialog dialog;

  DirectoryDropHandler(MeasurementImportDialog dialog) {
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public boolean canImport(TransferSupport support) {
    // Pastes and transfers without a file-list flavor are refused, so importData only goes on for
    // dropped files.
    return support.isDrop() && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean importData(TransferSupport support) {
    // Repeats the same test, so a paste or a missing flavor returns false before the unchecked
    // cast below.
    if (!canImport(support)) {
      return false;
    }
    try {
      List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      // Only a single directory can be dropped
      if (1 != files.size()) {
        return false;
      }
      File file = files.get(0);
      if (!file.isDirectory()) {
        return false;
      }
      dialog.scanRootDirectory(file.toPath());
      return true;
    } catch (UnsupportedFlavorException | IOException ex) {
      // A failure to read the dropped data is logged as a warning and reported as a rejected drop
      // instead of being thrown.
      MeasurementListImportPlugin.LOGGER.log(Level.WARNING, "Failed to get transfer data", ex);
      return false;
    }
  }
}
