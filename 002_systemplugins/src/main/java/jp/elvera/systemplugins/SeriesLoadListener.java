package jp.elvera.systemplugins;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganismManager;

/**
 * A listener to load selected series.
 * After the organism of the series has been selected,
 * this listener loads the series data and unregisters itself.
 * The listener is to be registered to "selectedElement" property of
 * the organism manager.
 */
class SeriesLoadListener implements PropertyChangeListener{
	/**
	 * An organism manager.
	 */
	final IOrganismManager organismManager;
	/**
	 * An instance of platform.
	 */
	final SubioPlatform platform;
	/**
	 * A worker that loads series data.
	 */
	final SeriesLoadWorker loader;

	/**
	 * Constructs {@code SeriesLoadListener}.
	 * @param loader a {@code SeriesLoadWorker} that loads series data
	 * @param organismManager an organism manager
	 * @param platform an instance of platform
	 * @throws NullPointerException {@code loader} is {@code null}
	 */
	SeriesLoadListener(final SeriesLoadWorker loader, final IOrganismManager organismManager, final SubioPlatform platform){
		// Only loader is null-checked. A null manager or platform fails only when the first event
		// arrives.
		this.organismManager = organismManager;
		this.platform = platform;
		this.loader = Objects.requireNonNull(loader);
	};

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Removes itself first, so it handles at most one event and later selection changes do not
		// reload the series.
		this.organismManager.removePropertyChangeListener("selectedElement", this);
		this.platform.getSeriesManager().load(this.loader.item.result.id);
	};
}
