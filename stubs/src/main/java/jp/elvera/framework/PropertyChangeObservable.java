// Stand-in for the host program: base of objects that fire property changes.
package jp.elvera.framework;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PropertyChangeObservable {
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
		support.addPropertyChangeListener(name, listener);
	}

	public void removePropertyChangeListener(String name, PropertyChangeListener listener) {
		support.removePropertyChangeListener(name, listener);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		support.firePropertyChange(name, oldValue, newValue);
	}
}
