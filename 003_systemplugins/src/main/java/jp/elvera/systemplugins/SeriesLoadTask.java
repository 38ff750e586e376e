/*
 * Opens a search result's series in the platform once the matching organism is selected. The
 * background step does no work. done, on the event thread, loads the series at once when no
 * organism is selected or the selected one already matches; otherwise it selects the result's
 * organism and leaves the load to a SelectionWaitListener fired by that change. In every outcome
 * the dialog owner's keep-open flag is cleared and the mouse interceptor is hidden.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IOrganismManager;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

final class SeriesLoadTask extends SwingWorker<Void, Void> {
  final SeriesResultPanel resultPanel;

  SeriesLoadTask(SeriesResultPanel resultPanel) {
    this.resultPanel = resultPanel;
  }

  protected Void backgroundResult() {
    return null;
  }

  @Override
  protected Void doInBackground() {
    return backgroundResult();
  }

  @Override
  protected void done() {
    try {
      // Rethrows any failure of the background step, which the catch blocks below handle.
      this.get();

      var platform = SubioPlatform.getInstance();
      var organismManager = platform.getOrganismManager();
      var selectedOrganism = (IOrganism) organismManager.getSelectedElement();
      // A null selection takes the else branch and loads directly; a different organism that is
      // missing from the manager's list leads to neither a switch nor a load.
      if (Objects.nonNull(selectedOrganism) && !Objects.equals(resultPanel.result.organismId, selectedOrganism.getID())) {
        // Selects the organism only if the target is available.
        organismManager.getList().stream()
            .filter(organism -> Objects.equals(organism.getID(), resultPanel.result.organismId))
            .findFirst()
            .ifPresent(organism -> {
              // Added before setSelectedElement, so the change event reaches the listener.
              organismManager.addPropertyChangeListener("selectedElement", new SelectionWaitListener(this, organismManager, platform));
              organismManager.setSelectedElement(organism);
            });
      } else {
        platform.getSeriesManager().load(resultPanel.result.id);
      }
    } catch (InterruptedException ex) {
      ScanGenesOverSeries.logger.log(Level.WARNING, "Failed load series.", ex);
      JOptionPane.showMessageDialog(resultPanel.seriesDialog, "Loading series was failed.", "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
    } catch (ExecutionException ex) {
      ScanGenesOverSeries.logger.log(Level.WARNING, "Failed load series.", ex.getCause());
      JOptionPane.showMessageDialog(resultPanel.seriesDialog, "Loading series was failed.", "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
    } finally {
      resultPanel.seriesDialog.owner.setKeepOpen(false);
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }

}
