/*
 * Action plugin that opens the TSS Plot window. The frame is created on first use and reused
 * afterwards. Each execute packs and centres it, refreshes the reference toggle, preloads the
 * platform's selected region as the query, registers selection listeners and shows it at 800×600.
 * The static defaults and scale set the frame's initial distances and its rounding step.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.systemplugins.IconLoader;

public class TssPlotPlugin implements IActionPlugin{
	final static Logger logger = Logger.getLogger(TssPlotPlugin.class.getName());
	private final static String title = "TSS Plot";
	TssPlotFrame frame;
	static final int defaultUpstreamDistance = 4000;
	static final int defaultDownstreamDistance = 4000;
	/**
	 * TssPlotFrame casts this to int (100) and rounds both distances down to multiples of it.
	 */
	public static final float scale = 100.0f;

	@Override
	public void execute(Object param) {
		// The field is never set back to null, so after a dispose the same frame, already reset by
		// its dispose, is shown again.
		if(frame == null){
			frame = new TssPlotFrame(this);
		}
		frame.pack();
		frame.setLocationRelativeTo(SubioPlatform.getInstance().getMainFrame());
		// Propagate the selected values
		frame.updateReferenceGenomeButton();

		// Set selected region in the query label
		IRegion selectedRegion = SubioPlatform.getInstance().getRegionManager().getSelectedRegion();
		if(selectedRegion != null) {
			frame.queryLabel.setText(selectedRegion.getName());
			frame.queryLabel.setTrack(selectedRegion);
			Icon icon;
			// The icon depends on whether the selected region carries values.
			if(selectedRegion.hasValue()) {
				icon = UIManager.getIcon("subio.valuedRegionIcon");
			}else {
				icon = UIManager.getIcon("subio.regionIcon");
			}
			frame.queryLabel.setIcon(icon);
		}

		frame.addRegionEntrySelectionListeners();

		// The size is set after centring, so the position is computed from the packed size, not
		// from 800×600.
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	@Override
	public void dispose() {
		// This only disposes the frame, which stays reusable for a later execute.
		if(frame != null){
			frame.dispose();
		}
	}

	@Override
	public Component getComponent() {
		return null;
	}

	@Override
	public String getLabel() {
		return title;
	}

	@Override
	public Icon getLabelIcon() {
		return IconLoader.getIcon();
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
	public String getTutorialUrl(){
		return "https://www.subioplatform.com/info_technical/320/tss-plot";
	}

	@Override
	public String getDescription() {
		return "Drawing TSS plot, between relative location from TSS and various statistics.";
	}

}
