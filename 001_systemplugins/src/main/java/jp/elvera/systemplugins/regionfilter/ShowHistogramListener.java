package jp.elvera.systemplugins.regionfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

class ShowHistogramListener implements ItemListener {
    final RegionFilterPlugin owner;

    ShowHistogramListener(RegionFilterPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean stateChanged = (e.getStateChange() == ItemEvent.SELECTED);
        this.owner.controller.setActive(!stateChanged);
        this.owner.histogramPanel.setVisible(stateChanged);
        // Repacking is needed so the frame resizes to fit the histogram panel after it is shown or
        // hidden.
        this.owner.frame.pack();

        // The comment and the blank line are set on the layout before the value, so they are
        // written with the key.
        PropertiesConfigurationLayout layout = this.owner.configManager.getConfig().getLayout();
        layout.setComment("regionScoreFilter.showHistogram", "Show Histogram property for Region Score Filter");
        layout.setBlancLinesBefore("regionScoreFilter.showHistogram", 1);
        this.owner.configManager.setProperty("regionScoreFilter.showHistogram", stateChanged);
    }
}
