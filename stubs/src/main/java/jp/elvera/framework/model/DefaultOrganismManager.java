// Stand-in for the host program: the organisms and the selected one; a change fires "selectedElement".
package jp.elvera.framework.model;

import java.util.ArrayList;
import java.util.List;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;

public class DefaultOrganismManager extends PropertyChangeObservable implements IOrganismManager {
	private final List<IOrganism> organisms = new ArrayList<>();
	private IOrganism selected;

	@Override
	public IOrganism getSelectedElement() {
		return selected;
	}

	@Override
	public void setSelectedElement(IOrganism organism) {
		IOrganism old = selected;
		selected = organism;
		firePropertyChange("selectedElement", old, organism);
		SubioPlatform.getInstance().fireChanged();
	}

	@Override
	public List<IOrganism> getList() {
		return organisms;
	}
}
