// Stand-in for the host program: listens to a BiologicalEntrySelectionModel.
package jp.elvera.framework.event;

import java.util.EventListener;

public interface BiologicalEntrySelectionListener extends EventListener {
	void selectionChanged(BiologicalEntrySelectionEvent event);

	void activeChanged(BiologicalEntrySelectionEvent event);
}
