package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFrame;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * Find Matched Samples のプラグイン公開用クラス
 *
 */
public class FindMatchedSamplesPlugin implements IActionPlugin {

	static final Logger logger = Logger.getLogger(FindMatchedSamplesPlugin.class.getName());

	private static final String title = "Find Matched Samples";

	/** Find Matched Samples frame */
	JFrame frame;

	@Override
	public void dispose() {

		// Closes only the frame; the frame's own dispose cancels its worker.
		if (frame != null) {
			frame.dispose();
			frame = null;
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
	public String getTutorialUrl() {
		return "https://tutorials.example/info_technical/318/find-matched-samples";
	}

	@Override
	public String getDescription() {
		return "To integrate multi-omics datasets, finding common samples in different platforms.";
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}

	@Override
	public void execute(Object arg) {
		// A new frame is created on each run, and the earlier one is closed. The Mark action uses
		// plugin.frame to block mouse input, so this field must hold the frame.
		dispose();
		frame = new MatchSamplesFrame(this);
		frame.pack();
		frame.setLocationRelativeTo(SubioPlatform.getInstance().getMainFrame());
		frame.setVisible(true);
	}
}
