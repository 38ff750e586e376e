package jp.elvera.systemplugins;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.preference.IPlatformPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * A worker executes series search.
 */
final class SearchResultWorker extends SwingWorker<List<SeriesSearchResult>, Void>{

	/**
	 * Container of result.
	 */
	private final Container resultContainer;
	/**
	 * An array of keywords.
	 */
	private final List<String> keywords;
	/**
	 * A managed organism.
	 */
	private final IOrganism organism;
	/**
	 * Order of the search results.
	 */
	private final SeriesSortOrder sortOrder;
	/**
	 * A dialog that executes search.
	 */
	final SeriesScanDialog dialog;

	/**
	 * Constructs {@code SearchResultWorker}.
	 * @param dialog a dialog that executes search
	 * @param container a container to store result items
	 * @param keywords an array of keywords
	 * @param organism an organism triggers the searching
	 * @param sortOrder order of the search results
	 * @throws NullPointerException {@code dialog} is {@code null}
	 */
	SearchResultWorker(
		final SeriesScanDialog dialog,
		final Container container,
		final List<String> keywords,
		final IOrganism organism,
		final SeriesSortOrder sortOrder){

		//Super method invocation
		super();

		//Assigns dependencies
		this.dialog = Objects.requireNonNull(dialog);
		// Only dialog is checked; the other arguments are used later, in the background
		// search and in done().
		this.resultContainer = container;
		this.keywords = keywords;
		this.organism = organism;
		this.sortOrder = sortOrder;
	};

	/**
	 * Searches series.
	 * @return a list of {@code SeriesSearchResult} found by the search
	 */
	protected List<SeriesSearchResult> searchSeries() {
		//Searches with the keywords, organism and sort order
		return new SeriesDatabase(ScanGenesOverSeries.dbPath)
			.searchSeries(this.keywords, this.organism, this.sortOrder);
	};

	@Override
	protected void done() {
		try {
			// Rethrows a background failure. An empty result returns before anything is added,
			// leaving the container and legend unchanged.
			final List<SeriesSearchResult> infos = this.get();
			if(infos.isEmpty()) {
				//Nothing to do if there is no information returned
				return;
			};

			//Renders GUIs
			infos.forEach(i -> {
				//Set attribute whether the series is available for Scan Genes
				i.selected = this.dialog.availableSeriesIdSet.contains(i.id);
				//Creates result item and registers to container
				this.resultContainer.add(new SeriesResultPanel(this.dialog, i));
				//Put strut at bottom of the panel
				this.resultContainer.add(Box.createVerticalStrut(5));
			});

			//Adds glue to fill all space of container
			this.resultContainer.add(Box.createVerticalGlue());

			//Updates labels
			final IPlatformPreference p = SubioPlatform.getInstance()
				.getPreferenceManager()
				.getPlatformPreference();
			// Index order gives keyword 0 the lower color and keyword 1 the upper color, matching
			// SignalChartPanel's reversed assignment. A single keyword gets the lower color.
			final List<Color> colorList = Arrays.asList(
				p.getLowerColor(),
				p.getUpperColor());
			for(int i = 0; i < this.keywords.size(); ++i) {
				final JLabel colorLabel = new JLabel(this.keywords.get(i));
				this.dialog.legendPanel.add(colorLabel);
				colorLabel.setBorder(new IndentedBorder(this.dialog, colorList.get(i)));
				this.dialog.legendPanel.add(Box.createHorizontalStrut(10));
			};
			// The scroll reset is queued with invokeLater so it runs after the current event, once
			// the new items have been added.
			this.dialog.legendPanel.add(Box.createHorizontalGlue());

			//Moving scroll into standard position
			SwingUtilities.invokeLater(() -> this.dialog.resultView.setViewPosition(new Point()));
		}catch(final InterruptedException exc) {
			String msg = "Searching failed because of interruption.";
			ScanGenesOverSeries.logger.log(
				Level.SEVERE,
				msg,
				exc);
			JOptionPane.showMessageDialog(
				this.dialog,
				msg,
				"Scan Genes over Series",
				JOptionPane.ERROR_MESSAGE);
		}catch(final ExecutionException exc) {
			String msg = "Searching failed because of unexpected reason.";
			// Logs the cause, not the ExecutionException that wraps it.
			ScanGenesOverSeries.logger.log(
				Level.SEVERE,
				msg,
				exc.getCause());
			JOptionPane.showMessageDialog(
				this.dialog,
				msg,
				"Scan Genes over Series",
				JOptionPane.ERROR_MESSAGE);
		}finally {
			// Also runs on the empty-result early return, so the interceptor is always hidden.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	};

	/**
	 * Runs off the event dispatch thread; done() builds the components on that thread.
	 */
	@Override
	protected List<SeriesSearchResult> doInBackground(){
		return this.searchSeries();
	};
}
