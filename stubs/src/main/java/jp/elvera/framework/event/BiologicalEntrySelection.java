// Stand-in for the host program: one selected entry.
package jp.elvera.framework.event;

import java.util.Objects;

import jp.elvera.framework.model.IBiologicalEntry;

public class BiologicalEntrySelection {
	private final IBiologicalEntry entry;

	public BiologicalEntrySelection(IBiologicalEntry entry) {
		this.entry = entry;
	}

	public IBiologicalEntry getEntry() {
		return entry;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BiologicalEntrySelection s && Objects.equals(entry, s.entry);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(entry);
	}
}
