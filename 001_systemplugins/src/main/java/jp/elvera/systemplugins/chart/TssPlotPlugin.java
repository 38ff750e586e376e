/*
 * Exposes a TSS plot window as an action plugin. execute creates one TssPlotFrame on first use and
 * reuses it on later calls, resets it, fills its query label from the currently selected region,
 * and shows it at 800x600 centred on the main frame. dispose releases that frame only if it was
 * ever created.
 */
package jp.elvera.systemplugins.chart;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.systemplugins.PluginIcons;

public class TssPlotPlugin implements IActionPlugin {
	final static Logger LOGGER = Logger.getLogger(TssPlotPlugin.class.getName());
	private static final String PLUGIN_LABEL = "TSS Plot";
	/**
	 * Null until the first execute, then kept for the plugin's lifetime.
	 */
	TssPlotFrame window;

	private static final int DEFAULT_UPSTREAM_DISTANCE = 4000;
	private static final int DEFAULT_DOWNSTREAM_DISTANCE = 4000;
	public static final float DEFAULT_SCALE = 100f;

	@Override
	public void execute(Object param) {
		if (window == null) {
			window = new TssPlotFrame(this);
		}
		window.pack();
		window.setLocationRelativeTo(SubioPlatform.getInstance().getMainFrame());
		// Reset comes before the label is filled, so a newly selected region is applied after
		// clearing; with no selection the label keeps whatever reset leaves.
		window.reset();
		IRegion selectedRegion = SubioPlatform.getInstance().getRegionManager().getSelectedRegion();
		Icon labelIcon = null;
		if (selectedRegion != null) {
			window.queryLabel.setText(selectedRegion.getName());
			window.queryLabel.setTrack(selectedRegion);
			// UIManager.getIcon returns null for a missing key, so the label may end up without an
			// icon.
			if (selectedRegion.hasValue()) {
				labelIcon = UIManager.getIcon("subio.valuedRegionIcon");
			} else {
				labelIcon = UIManager.getIcon("subio.regionIcon");
			}
			window.queryLabel.setIcon(labelIcon);
		}
		window.addRegionEntrySelectionListeners();
		// Called after pack, so the fixed size replaces the packed one.
		window.setSize(800, 600);
		window.setVisible(true);
	}

	@Override
	public void dispose() {
		if (window != null) {
			window.dispose();
		}
	}

	@Override
	public Component getComponent() {
		// Returns no embedded component, since the plugin shows its own frame instead.
		return null;
	}

	@Override
	public String getLabel() {
		return PLUGIN_LABEL;
	}

	@Override
	public Icon getLabelIcon() {
		return PluginIcons.getTssPlotIcon();
	}

	@Override
	public IPreference getPreference() {
		return null;
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}

	@Override
	public String getTutorialUrl() {
		return "https://tutorials.example/info_technical/320/tss-plot";
	}

	@Override
	public String getDescription() {
		return "Drawing TSS plot, between relative location from TSS and various statistics.";
	}
}
