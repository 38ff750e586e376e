/*
 * Shows or hides the histogram when its toggle button changes, and stores the choice in the
 * plugin's configuration under regionScoreFilter.showHistogram.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

/**
 * Listener for toggle button
 */
class HistogramToggleListener implements ItemListener {

	final RegionScoreFilterPlugin owner;
	
	HistogramToggleListener (final RegionScoreFilterPlugin owner) {
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		final boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
		// show or hide histogram view.
		this.owner.histogramModel.setActive(selected);
		this.owner.histogramPanel.setVisible(selected);
		// Repacks the frame so its size follows the histogram panel appearing or disappearing.
		this.owner.frame.pack();
		
		// update settings.
		final PropertiesConfigurationLayout layout = this.owner.config.getConfig().getLayout();
		// The comment and blank line are set on the layout before the property is written, so the
		// saved file shows them above the key.
		layout.setComment("regionScoreFilter.showHistogram", "Show Histogram property for Region Score Filter");
		layout.setBlancLinesBefore("regionScoreFilter.showHistogram", 1);
		this.owner.config.setProperty("regionScoreFilter.showHistogram", selected);
	}

}
