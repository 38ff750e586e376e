/*
 * Keeps the plugin's histogram in step with the shared entry selection. Each selection change
 * passes the selection model's current selection to the histogram model, and active-entry changes
 * are ignored.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;

import jp.elvera.framework.event.BiologicalEntrySelectionEvent;
import jp.elvera.framework.event.BiologicalEntrySelectionListener;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;

/**
 * 外部の選択を画面上のヒストグラムの選択に反映するリスナです。
 */
class SelectionSyncListener implements BiologicalEntrySelectionListener {

	final RegionScoreFilterPlugin owner;
	
	/**
	 * @param owner 
	 */
	SelectionSyncListener (final RegionScoreFilterPlugin owner) {
		super();
		this.owner =  Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.framework.event.BiologicalEntrySelectionListener#selectionChanged(jp.elvera.framework.event.BiologicalEntrySelectionEvent)
	 */
	public void selectionChanged (BiologicalEntrySelectionEvent evt) {
		// The event source is cast to the selection model, and its whole current selection, not
		// only the change, is sent on.
		final BiologicalEntrySelectionModel model = (BiologicalEntrySelectionModel)evt.getSource();
		this.owner.histogramModel.updateSelection(model.getSelection());
	}

	/* (非 Javadoc)
	 * @see jp.elvera.framework.event.BiologicalEntrySelectionListener#activeChanged(jp.elvera.framework.event.BiologicalEntrySelectionEvent)
	 */
	public void activeChanged (BiologicalEntrySelectionEvent evt) {
	}

}
