/*
 * A Swing action labelled "Search" that asks the owning dialog to run its search again each time
 * it fires.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SearchAction extends AbstractAction {
  final SeriesScanDialog dialog;

  SearchAction(SeriesScanDialog dialog) {
    super("Search");
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.runSearch();
  }
}
