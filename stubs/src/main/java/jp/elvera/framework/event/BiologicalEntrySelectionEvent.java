// Stand-in for the host program: event whose source is the BiologicalEntrySelectionModel.
package jp.elvera.framework.event;

import java.util.EventObject;

public class BiologicalEntrySelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public BiologicalEntrySelectionEvent(Object source) {
		super(source);
	}
}
