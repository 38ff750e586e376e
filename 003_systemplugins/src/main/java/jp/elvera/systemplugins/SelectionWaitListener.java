/*
 * One-shot listener on the organism manager's selectedElement property. On the first change it
 * unregisters itself, then has the series manager load the series of the task's result panel, so
 * the load follows the organism switch started by SeriesLoadTask.
 */
package jp.elvera.systemplugins;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganismManager;

class SelectionWaitListener implements PropertyChangeListener {
  final IOrganismManager organismManager;
  final SubioPlatform platform;
  final SeriesLoadTask loadWorker;

  SelectionWaitListener(SeriesLoadTask loadWorker, IOrganismManager organismManager, SubioPlatform platform) {
    this.loadWorker = loadWorker;
    this.organismManager = organismManager;
    this.platform = platform;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    this.organismManager.removePropertyChangeListener("selectedElement", this);
    this.platform.getSeriesManager().load(this.loadWorker.resultPanel.result.id);
  }
}
