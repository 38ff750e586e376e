/*
 * Runs a series search off the event thread, then builds result panels and a gene legend in the
 * dialog. doInBackground queries a new SeriesDatabase at ScanGenesOverSeries.dbPath; done, which
 * SwingWorker then calls on the event thread, adds one SeriesResultPanel per result, fills
 * legendPanel and scrolls the result view to the top. Failures are logged and shown in a message
 * dialog, and the mouse interceptor is hidden in every outcome.
 */
package jp.elvera.systemplugins;

import java.awt.Container;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

final class SearchWorker extends SwingWorker<List<SeriesSearchResult>, Void> {

  private final Container resultContainer;
  private final List<String> geneSymbols;
  private final IOrganism organism;
  private final SeriesSortOrder sortOrder;
  final SeriesScanDialog dialog;

  /**
   * geneSymbols may hold at most two symbols, because the legend pairs the symbol at index i with
   * the i-th of two colours, lower first and then upper.
   */
  SearchWorker(SeriesScanDialog dialog, Container resultContainer, List geneSymbols, IOrganism organism, SeriesSortOrder sortOrder) {
    this.dialog = dialog;
    this.resultContainer = resultContainer;
    this.geneSymbols = geneSymbols;
    this.organism = organism;
    this.sortOrder = sortOrder;
  }

  protected List<SeriesSearchResult> searchSeries() {
    return new SeriesDatabase(ScanGenesOverSeries.dbPath).searchSeries(this.geneSymbols, this.organism, this.sortOrder);
  }

  @Override
  protected List<SeriesSearchResult> doInBackground() {
    return this.searchSeries();
  }

  @Override
  protected void done() {
    try {
      // get does not block here, because done runs after the background step; a failure of that
      // step is rethrown wrapped in ExecutionException.
      var searchResults = this.get();
      if (searchResults.isEmpty()) {
        // With no results nothing is added, not even the legend, but the finally block still hides
        // the mouse interceptor.
        return;
      }

      searchResults.forEach(result -> {
        // A result counts as selected when its id is among the dialog's available series ids.
        result.selected = this.dialog.availableSeriesIdSet.contains(result.id);
        this.resultContainer.add(new SeriesResultPanel(this.dialog, result));
        this.resultContainer.add(Box.createVerticalStrut(5));
      });

      this.resultContainer.add(Box.createVerticalGlue());

      var preference = SubioPlatform.getInstance().getPreferenceManager().getPlatformPreference();
      var valuePaint = Arrays.asList(preference.getLowerColor(), preference.getUpperColor());
      for (var i = 0; i < this.geneSymbols.size(); i++) {
        var geneLabel = new JLabel(this.geneSymbols.get(i));
        this.dialog.legendPanel.add(geneLabel);
        geneLabel.setBorder(new IndentedBorder(this.dialog, valuePaint.get(i)));
        this.dialog.legendPanel.add(Box.createHorizontalStrut(10));
      }
      this.dialog.legendPanel.add(Box.createHorizontalGlue());

      // Deferred to a later event, so the reset to the top-left origin comes after the components
      // added above.
      SwingUtilities.invokeLater(() -> this.dialog.resultView.setViewPosition(new Point()));
    } catch (InterruptedException ex) {
      var message = "Searching failed because of interruption.";
      ScanGenesOverSeries.logger.log(Level.SEVERE, message, ex);
      JOptionPane.showMessageDialog(this.dialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
    } catch (ExecutionException ex) {
      var message = "Searching failed because of unexpected reason.";
      ScanGenesOverSeries.logger.log(Level.SEVERE, message, ex.getCause());
      JOptionPane.showMessageDialog(this.dialog, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
    } finally {
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }

}
