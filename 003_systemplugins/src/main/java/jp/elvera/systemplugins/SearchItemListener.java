/*
 * Runs the dialog's search again each time an item becomes selected; deselection events are
 * ignored, so a switch from one item to another searches once.
 */
package jp.elvera.systemplugins;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchItemListener implements ItemListener {
  final SeriesScanDialog dialog;

  SearchItemListener(SeriesScanDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (ItemEvent.SELECTED == e.getStateChange()) {
      this.dialog.runSearch();
    }
  }

}
