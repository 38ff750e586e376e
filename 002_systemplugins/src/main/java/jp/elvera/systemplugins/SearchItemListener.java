package jp.elvera.systemplugins;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

/**
 * A listener that executes search.
 */
final class SearchItemListener implements ItemListener {

	/**
	 * A panel owns the listener.
	 */
	final SeriesSearchPanel panel;

	/**
	 * Constructs {@code SearchItemListener}.
	 * @param panel a search panel regarding the item listener
	 * @throws NullPointerException {@code panel} is {@code null}
	 */
	SearchItemListener(final SeriesSearchPanel panel) {
		//Assigns dependency
		this.panel = Objects.requireNonNull(panel);
	};

	@Override
	public void itemStateChanged(final ItemEvent event) {
		// A selection change fires DESELECTED for the old item and SELECTED for the new one.
		// Filtering keeps this to one search per change.
		if(ItemEvent.SELECTED == event.getStateChange()) {
			this.panel.search();
		};
	};
}
