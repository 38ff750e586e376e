/*
 * Computes TSS plot hits off the Swing event thread and passes binned results to the frame's
 * panels. computeHits, run by doInBackground, works chromosome by chromosome. It anchors each
 * stranded reference entry at its start (plus) or end (minus), keeps query entries that overlap
 * the window, and turns each into a signed distance by the chosen measurement point. done then
 * groups the hits into 100-wide bins, builds one BinStatistics per bin and gives the same array to
 * the scatter and histogram panels, or reports the failure.
 */
package jp.elvera.systemplugins.tssplot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.genomic.StrandTreat;
import lombok.SneakyThrows;

import org.apache.commons.lang3.Range;

class TssPlotWorker extends SwingWorker<List<TssHit>, TssHit> {

	/**
	 * Largest distance kept on the upstream side, before the anchor in transcription direction.
	 */
	private final int upstream;

	private final int downstream;

	private final MeasurementPoint mode;

	private final StrandTreat strandTreat;

	final TssPlotFrame plotView;

	TssPlotWorker(final TssPlotFrame plotView, final int upstream, final int downstream,
			final MeasurementPoint mode, final StrandTreat strandTreat) {
		super();
		this.plotView = plotView;
		this.upstream = upstream;
		this.downstream = downstream;
		this.mode = mode;
		this.strandTreat = strandTreat;
	}

	/**
	 * SneakyThrows lets TssPlotException leave this method. SwingWorker then wraps it in an
	 * ExecutionException, and done() unwraps it into a warning dialog.
	 */
	@SneakyThrows
	protected List<TssHit> computeHits() {
		// allMatch is true on an empty stream, so a reference track with no entries fails here as
		// well.
		if (Arrays.stream(this.plotView.referenceTrack.getEntries())
				.allMatch(e -> Objects.equals(e.getStrand(), Strand.UNKNOWN))) {
			throw new TssPlotException(this.plotView.plugin);
		}

		final List<TssHit> hits = new ArrayList<>();
		// For each chromosomes
		for (final var chrom : this.plotView.queryTrack.getChroms()) {
			final var targetEntries = this.plotView.queryTrack.getEntries(chrom);

			// For each reference entries
			for (final var refEntry : this.plotView.referenceTrack.getEntries(chrom)) {

				if (refEntry.getStrand() == Strand.UNKNOWN)
					continue;

				// The anchor is the start for plus-strand entries and the end for minus-strand
				// entries.
				final var pos = (refEntry.getStrand() == Strand.PLUS) ? refEntry.getStart() : refEntry.getEnd();

				// Find target entries across the reference entry
				Stream<IBiologicalEntry> hitsStream = Arrays.stream(targetEntries).parallel();

				if (this.strandTreat == StrandTreat.CONSIDER)
					hitsStream = hitsStream.filter(queryEntry -> refEntry.getStrand() == queryEntry.getStrand());

				// Keeps query entries overlapping the window from upstream before the anchor to
				// downstream after it, mirrored for the minus strand. For example, anchor 1000,
				// upstream 500 and downstream 200 on the plus strand gives 500 to 1200.
				final var hitList = hitsStream.filter(queryEntry -> {
					if (refEntry.getStrand() == Strand.PLUS)
						return pos - this.upstream <= queryEntry.getEnd() && pos + this.downstream >= queryEntry.getStart();
					return pos - this.downstream <= queryEntry.getEnd() && pos + this.upstream >= queryEntry.getStart();
				}).map(queryEntry -> {
					// Compute distance
					float distance = 0;
					// Distances are positive downstream in the reference's direction. With CENTER,
					// plus strand and anchor 1000, query 1100-1300 gives 200, and on the minus
					// strand a center of 800 also gives 200.
					switch (this.mode) {
					case CENTER:
						final float center = (queryEntry.getStart() + queryEntry.getEnd()) / 2f;
						if (refEntry.getStrand() == Strand.PLUS) {
							distance = (center - pos);
						} else {
							distance = (pos - center);
						}
						break;
					case NEAREST:
					case FARTHEST:
						float downDist;
						float upDist;
						if (refEntry.getStrand() == Strand.PLUS) {
							downDist = (queryEntry.getStart() - pos);
							upDist = (queryEntry.getEnd() - pos);
						} else {
							downDist = (pos - queryEntry.getStart());
							upDist = (pos - queryEntry.getEnd());
						}
						// With anchor 1000 on the plus strand, query 1050-1300 gives start and end
						// distances of 50 and 300. NEAREST picks 50 and FARTHEST picks 300; on a
						// tie NEAREST keeps the start-side value.
						if (this.mode == MeasurementPoint.NEAREST) {
							if (Math.abs(downDist) > Math.abs(upDist))
								distance = upDist;
							else
								distance = downDist;
						} else {
							if (Math.abs(downDist) > Math.abs(upDist))
								distance = downDist;
							else
								distance = upDist;
						}
					}

					// Check if the hit is within the upstream/downstream range
					if (distance < 0) {
						if (this.upstream > Math.abs(distance)) {
							return new TssHit(distance, queryEntry, refEntry);
						}
					} else {
						if (this.downstream > distance) {
							return new TssHit(distance, queryEntry, refEntry);
						}
					}
					return null;

				}).filter(Objects::nonNull).collect(Collectors.toList());
				hits.addAll(hitList);
			}
		}
		return hits;

	}

	@Override
	protected void done() {
		try {

			// get() rethrows any failure from computeHits as an ExecutionException, handled below.
			final List<TssHit> hits = this.get();
			this.plotView.scatterPlotPanel
					.setHorizontalRange(Range.between((float) (-1 * this.upstream), (float) this.downstream));
			// A genome-backed reference is named by the genome button's text, and any other
			// reference by the label's text.
			if (this.plotView.referenceTrack instanceof IBiologicalTable) {
				this.plotView.scatterPlotPanel
						.setReferenceTrackName(this.plotView.setReferenceGenomeButton.getText());
			} else {
				this.plotView.scatterPlotPanel
						.setReferenceTrackName(this.plotView.referenceLabel.getText());
			}
			this.plotView.scatterPlotPanel.setQueryTrack((IRegion) this.plotView.queryTrack);

			this.plotView.histogramPanel
					.setHorizontalRange(Range.between((float) (-1 * this.upstream), (float) this.downstream));
			this.plotView.histogramPanel.setQueryTrack((IRegion) this.plotView.queryTrack);

			// Decide bin size
			final int binWidth = 100;
			// For example, upstream 1000 and downstream 500 give 15 bins.
			final int nBins = (int) Math.floor((this.upstream + this.downstream) / (float) binWidth);

			// Statistical process for each bins
			final Map<Integer, List<TssHit>> hitsByBin = hits.parallelStream()
					.collect(Collectors.groupingByConcurrent(hit -> (int) ((hit.getDistance() + this.upstream) / binWidth)));
			final var result = new BinStatistics[nBins];
			// Bin centers start half a bin past -upstream, for example -950, -850, and so on for
			// upstream 1000.
			final float offset = -1 * this.upstream + (binWidth / 2f);
			for (int bin = 0; bin < nBins; bin++) {
				var list = hitsByBin.get(bin);
				// Bins without hits still get an entry, so every bin has a position and NaN
				// statistics.
				if (list == null)
					list = new ArrayList<>();
				result[bin] = new BinStatistics(list, offset + bin * binWidth);
			}

			this.plotView.scatterPlotPanel.setResultList(result);
			this.plotView.histogramPanel.setResults(result);

		} catch (final CancellationException e) {
			// A cancelled run is only logged and leaves the panels as they were.
			TssPlotPlugin.logger.log(Level.INFO, "Catch CancellationException.", e);

		} catch (final InterruptedException e) {
			TssPlotPlugin.logger.log(Level.WARNING, "Catch InterruptedException.", e);
			throw new RuntimeException(e);

		} catch (final ExecutionException e) {
			final Throwable cause = e.getCause();
			// Missing strand information gets a user dialog; any other failure is logged and
			// rethrown.
			if (cause instanceof TssPlotException) {
				final String message = "The reference track data does not contain strand information, "
						+ "which is necessary for TSS plot. \nPlease set another Region List or Genome.";
				JOptionPane.showMessageDialog(this.plotView.plugin.frame, message,
						"TSS Plot Error", JOptionPane.WARNING_MESSAGE);

			} else {
				TssPlotPlugin.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
				throw new RuntimeException(cause);
			}

		} finally {
			// The mouse interceptor is hidden whatever the outcome, including cancellation and
			// rethrown errors.
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}

	@Override
	protected List<TssHit> doInBackground() {
		return computeHits();
	}

}
