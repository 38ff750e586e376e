// Stand-in for the host program: the genome annotation tables and the selected one.
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultBiologicalTableManager implements IBiologicalTableManager {
	private final List<IBiologicalTable> tables = new ArrayList<>();
	private IBiologicalTable selected;

	public List<IBiologicalTable> getList() {
		return tables;
	}

	@Override
	public IBiologicalTable getSelectedElement() {
		return selected;
	}

	public void setSelectedElement(IBiologicalTable table) {
		selected = table;
	}
}
