/*
 * Action plugin that opens a copy dialog for the series selected in the platform's series manager,
 * or shows an information message when none is selected. The series, the open frame and the
 * running worker live in package-visible fields that the frame side reads and sets. dispose
 * cancels the worker before closing the frame and clears both references.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * Series Copy plugin class
 *
 */
public class CopySeriesPlugin implements IActionPlugin {
	/** Log */
	static final Logger logger = Logger.getLogger(CopySeriesPlugin.class.getName());

	/** title */
	private static final String title = "Make A Copy of This Series";

	/** Series Copy frame */
	JFrame frame;

	/** CopyWorker */
	DuplicateSeriesWorker worker;

	/** Series */
	ISeries series;

	@Override
	public void dispose() {
		if (worker != null) {
			// Cancels with interruption; clearing the field makes a second dispose call skip this
			// step.
			worker.cancel(true);
			worker = null;
		}

		if (frame != null) {
			// Cleared after disposal so a later execute starts from an empty frame field.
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
	public String getDescription() {
		return "Copying a series.";
	}

	@Override
	public String getTutorialUrl() {
		return "https://tutorials.example/info_technical/284/copying-a-series-modifying-samples-of-a-series";
	}

	@Override
	public String getID() {
		return this.getClass().getName();
	}

	@Override
	public void execute(Object arg) {
		SubioPlatform subioPlatform = SubioPlatform.getInstance();

		// DuplicateSeriesDialog reads plugin.series in its constructor, so the frame is built only after
		// this null check.
		series = (ISeries) subioPlatform.getSeriesManager().getSelectedElement();
		if (series == null) {
			JOptionPane.showMessageDialog(subioPlatform.getMainFrame(), "No Series is loaded.", title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		frame = new DuplicateSeriesDialog(this);
		// pack must come first because setLocationRelativeTo(null) centers the window on screen
		// using its current size.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
