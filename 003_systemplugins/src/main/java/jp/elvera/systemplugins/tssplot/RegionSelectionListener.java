package jp.elvera.systemplugins.tssplot;

import jp.elvera.framework.event.BiologicalEntrySelectionEvent;
import jp.elvera.framework.event.BiologicalEntrySelectionListener;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;

/**
 * Shows selections made in the host's region selection model on the chart. The panel's own
 * selection, published while mySelection is set, is not read back.
 */
class RegionSelectionListener implements BiologicalEntrySelectionListener {

	final AbstractPlotPanel panel;

	RegionSelectionListener(final AbstractPlotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectionChanged(final BiologicalEntrySelectionEvent e) {
		if (!panel.mySelection) {
			panel.setSelectedEntries((BiologicalEntrySelectionModel) e.getSource());
		}
	}

	@Override
	public void activeChanged(final BiologicalEntrySelectionEvent e) {
		panel.updateActiveEntry((BiologicalEntrySelectionModel) e.getSource());
	}
}
