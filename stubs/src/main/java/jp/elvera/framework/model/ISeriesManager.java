// Stand-in for the host program: the series: the selected one, load and export.
package jp.elvera.framework.model;

import java.beans.PropertyChangeListener;
import java.nio.file.Path;

public interface ISeriesManager {
	ISeries getSelectedElement();

	IDataset getSelectedDataset();

	void load(String seriesId);

	/** Writes the series to a file, firing "exportProgress" 0..100. */
	void export(String seriesId, Path target);

	void addPropertyChangeListener(String name, PropertyChangeListener listener);

	void removePropertyChangeListener(String name, PropertyChangeListener listener);
}
