// Stand-in for the host program: the selected and the active entries; fires listeners.
package jp.elvera.framework.model;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.event.BiologicalEntrySelectionEvent;
import jp.elvera.framework.event.BiologicalEntrySelectionListener;

public class BiologicalEntrySelectionModel {
	private final List<BiologicalEntrySelectionListener> listeners = new CopyOnWriteArrayList<>();
	private BiologicalEntrySelection[] selection = new BiologicalEntrySelection[0];
	private BiologicalEntrySelection active;

	public BiologicalEntrySelection[] getSelection() {
		return selection.clone();
	}

	/** Replaces the selection; the active entry stays if still selected, else becomes the first one. */
	public void setSelection(BiologicalEntrySelection[] newSelection) {
		selection = newSelection == null ? new BiologicalEntrySelection[0] : newSelection.clone();
		BiologicalEntrySelectionEvent event = new BiologicalEntrySelectionEvent(this);
		listeners.forEach(l -> l.selectionChanged(event));
		if (!Arrays.asList(selection).contains(active)) {
			setActive(selection.length > 0 ? selection[0] : null);
		}
	}

	public BiologicalEntrySelection getActive() {
		return active;
	}

	public void setActive(BiologicalEntrySelection newActive) {
		if (!Objects.equals(active, newActive)) {
			active = newActive;
			BiologicalEntrySelectionEvent event = new BiologicalEntrySelectionEvent(this);
			listeners.forEach(l -> l.activeChanged(event));
		}
	}

	public void addSelectionListener(BiologicalEntrySelectionListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionListener(BiologicalEntrySelectionListener listener) {
		listeners.remove(listener);
	}
}
