// Stand-in for the host program: the organisms and the selected one (fires "selectedElement").
package jp.elvera.framework.model;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface IOrganismManager {
	IOrganism getSelectedElement();

	void setSelectedElement(IOrganism organism);

	List<IOrganism> getList();

	void addPropertyChangeListener(String name, PropertyChangeListener listener);

	void removePropertyChangeListener(String name, PropertyChangeListener listener);
}
