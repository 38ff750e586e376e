// Stand-in for the host program: the series of all organisms: the selected one, load and export.
package jp.elvera.framework.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import com.google.gson.GsonBuilder;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;

public class DefaultSeriesManager extends PropertyChangeObservable implements ISeriesManager {
	private ISeries selected;
	private IDataset selectedDataset;

	/** The series with this ID, or else with this name, in any organism; null if none. */
	public ISeries find(String idOrName) {
		var organisms = SubioPlatform.getInstance().getOrganismManager().getList();
		var all = organisms.stream().flatMap(o -> o.getPlatformList().stream()).flatMap(p -> p.getSeriesList().stream()).toList();
		return all.stream().filter(s -> Objects.equals(s.getID(), idOrName)).findFirst()
				.orElse(all.stream().filter(s -> Objects.equals(s.getName(), idOrName)).findFirst().orElse(null));
	}

	@Override
	public ISeries getSelectedElement() {
		return selected;
	}

	/** Opens the series (stand-in member; load(id) selects the series' organism first). */
	public void setSelectedElement(ISeries series) {
		ISeries old = selected;
		selected = series;
		selectedDataset = null;
		firePropertyChange("selectedElement", old, series);
		SubioPlatform.getInstance().fireChanged();
	}

	@Override
	public IDataset getSelectedDataset() {
		return selectedDataset;
	}

	public void setSelectedDataset(IDataset dataset) {
		selectedDataset = dataset;
	}

	private ISeries require(String seriesId) {
		ISeries series = find(seriesId);
		if (series == null) {
			throw new IllegalArgumentException("No series " + seriesId);
		}
		return series;
	}

	@Override
	public void load(String seriesId) {
		ISeries series = require(seriesId);
		var organismManager = SubioPlatform.getInstance().getOrganismManager();
		IOrganism organism = ((DefaultPlatform) series.getPlatform()).getOrganism();
		if (organismManager.getSelectedElement() != organism) {
			organismManager.setSelectedElement(organism);
		}
		if (selected != series) {
			setSelectedElement(series);
		}
	}

	/** Writes the series as JSON (the data file's series format). */
	@Override
	public void export(String seriesId, Path target) {
		ISeries series = require(seriesId);
		firePropertyChange("exportProgress", null, 0);
		String text = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create().toJson(JsonData.writeSeries((DefaultSeries) series));
		firePropertyChange("exportProgress", null, 50);
		try {
			Files.writeString(target, text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		firePropertyChange("exportProgress", null, 100);
	}
}
