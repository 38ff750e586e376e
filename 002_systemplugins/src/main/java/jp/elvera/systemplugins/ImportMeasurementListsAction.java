/*
 * Imports the scanned directory into a folder the user picks in the selected series'
 * measurement-list tree. It looks for a direct child of that folder with the root directory's
 * name. If one exists, it asks before overwriting; otherwise it goes straight to import. A
 * ProgressImportWorker does the import, and its progress events drive the dialog's progress bar.
 * Each worker replaces the previous one in the plugin's worker field.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.MeasurementListChooser;
import jp.elvera.framework.ui.SeriesItemChooser.SelectionMode;

class ImportMeasurementListsAction extends AbstractAction {

  final MeasurementImportDialog dialog;

  ImportMeasurementListsAction(MeasurementImportDialog dialog) {
    // TODO Localization
    super("Import");
    this.dialog = Objects.requireNonNull(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The cast assumes the selected element is an ISeries. The chooser is built on that series and
    // limited to folder selection.
    var series = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    var chooser = new MeasurementListChooser(series);
    chooser.setSelectionMode(SelectionMode.FOLDER);
    if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(dialog)) {
      return;
    }
    TreePath path = chooser.getSelectedPath();
    if (path == null) {
      // Nothing selected
      return;
    }
    SeriesItemTreeNode folderNode = (SeriesItemTreeNode) path.getLastPathComponent();

    // Figure out whether we need to create a new folder and, if so, whether we have to confirm overwriting
    String newFolderName = dialog.rootDirectory.getFileName().toString();
    Optional<SeriesItemTreeNode> rootFolderNode = SeriesItemTreeNode.stream(folderNode.children()).filter(node -> Objects.equals(newFolderName, node.getName())).findFirst();
    // If a folder with that name exists, RemoveExistingFolderWorker runs first on the existing node; the
    // progress import starts only when it fires "success".
    if (rootFolderNode.isPresent()) {
      int option = JOptionPane.showConfirmDialog(dialog, String.format("\"%s\" already exists.\n" + "Are you sure you want to overwrite?", newFolderName), "Folder Already Exists", JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE);
      // Answering No, or closing the confirm box, ends the action before any worker runs or the
      // progress bar is shown.
      if (JOptionPane.YES_OPTION != option) {
        return;
      }
      dialog.progressBar.setValue(0);
      dialog.progressBar.setVisible(true);

      FrameworkComponentUtilities.showMouseInterceptor(dialog);
      dialog.plugin.worker = new RemoveExistingFolderWorker(dialog, rootFolderNode.get());
      dialog.plugin.worker.addPropertyChangeListener(event -> {
        // Only the success event leads to the import. Other property events from the removal
        // worker, such as SwingWorker state changes, are ignored.
        if (Objects.equals("success", event.getPropertyName())) {
          dialog.progressBar.setValue(0);
          // Import stays enabled while the removal runs and is disabled only once the import
          // itself starts.
          dialog.importAction.setEnabled(false);
          dialog.plugin.worker = new ProgressImportWorker(dialog, folderNode);
          dialog.plugin.worker.addPropertyChangeListener(event2 -> {
            if (Objects.equals(event2.getPropertyName(), "progress")) {
              // SwingWorker progress is an Integer from 0 to 100, which is what this cast relies
              // on.
              dialog.progressBar.setValue((Integer) event2.getNewValue());
            }
          });
          dialog.plugin.worker.execute();
        }
      });
      dialog.plugin.worker.execute();
    } else {
      dialog.progressBar.setValue(0);
      dialog.progressBar.setVisible(true);
      // Disabled before the worker starts, so a second click cannot start a parallel import.
      dialog.importAction.setEnabled(false);

      FrameworkComponentUtilities.showMouseInterceptor(dialog);
      dialog.plugin.worker = new ProgressImportWorker(dialog, folderNode);
      dialog.plugin.worker.addPropertyChangeListener(event -> {
        if (Objects.equals(event.getPropertyName(), "progress")) {
          dialog.progressBar.setValue((Integer) event.getNewValue());
        }
      });
      dialog.plugin.worker.execute();
    }
  }
}
