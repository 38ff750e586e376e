/*
 * Runs the filter model's partition off the event thread. Then, on the event thread, it refreshes
 * the owner's counts and removes the mouse interceptor that RunAction put up.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Splits the region's entries into passed and failed in the background, then shows the counts.
 */
class LoadTask extends SwingWorker<Void, Void> {

	final RegionScoreFilterPlugin owner;

	LoadTask(RegionScoreFilterPlugin owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground() {
		owner.filterModel.partition();
		return null;
	}

	@Override
	protected void done() {
		try {
			// get() on a cancelled worker throws an unchecked CancellationException that the catch
			// below would miss; skipping it still updates the counts.
			if (!isCancelled()) {
				get();
			}
			owner.updateCounts();
		} catch (InterruptedException | ExecutionException e) {
			RegionScoreFilterPlugin.logger.log(Level.WARNING, "Filtering the region failed.", e);
		} finally {
			// This runs in finally, so the frame takes input again even if updateCounts throws.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}
}
