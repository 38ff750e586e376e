/*
 * Toggles the histogram when the item state changes: it activates or deactivates the histogram
 * model, shows or hides its panel and repacks the frame to fit. It then saves the choice as
 * regionScoreFilter.showHistogram in the configuration.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

class ShowHistogramListener implements ItemListener {
    final RegionScoreFilterPlugin owner;

    ShowHistogramListener(RegionScoreFilterPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
        this.owner.histogramModel.setActive(selected);
        this.owner.histogramPanel.setVisible(selected);
        this.owner.frame.pack();

        // Attaches a comment and one blank line before the entry in the properties layout, then
        // stores the boolean.
        PropertiesConfigurationLayout layout = this.owner.config.getConfig().getLayout();
        layout.setComment("regionScoreFilter.showHistogram", "Show Histogram property for Region Score Filter");
        layout.setBlancLinesBefore("regionScoreFilter.showHistogram", 1);
        this.owner.config.setProperty("regionScoreFilter.showHistogram", selected);
    }
}
