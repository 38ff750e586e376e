/*
 * Draws a bar chart with one bar per bin, placed at the bin's position; the bar's height is the
 * bin's hit count or its sum, chosen in a combo box. setResults stores the bins, recomputes the
 * vertical range and applies the current region selection. paintChart records each drawn bar's
 * rectangle in locationMap, and the tooltip and point and rectangle selection hit-test against
 * those rectangles, so they reflect only the latest paint. paintSelection overlays narrower bars
 * showing what the selected entries contribute to each bin.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

public class StatisticalBarChart extends AbstractPlotPanel {
	/**
	 * Starts as an empty array, so the paint and range loops do nothing until setResults supplies
	 * bins.
	 */
	private BinStatistics[] statisticalResults;
	private JComboBox<AggregationType> valueComboBox;
	/**
	 * Rebuilt on every paintChart, with keys in plot-panel coordinates; bins whose value is NaN
	 * get no entry and cannot be hovered or selected.
	 */
	private final Map<Rectangle2D, BinStatistics> locationMap = new HashMap<>();

	public StatisticalBarChart() {
		statisticalResults = new BinStatistics[0];
	}

	void setResults(final BinStatistics[] statisticalResults) {
		clear();
		this.statisticalResults = statisticalResults;
		// Must follow the assignment because it reads the new bins; it calls getValueType for each
		// bin, so the combo box from createUpperControlPanel must exist before non-empty results
		// arrive.
		setAxisRanges();
		setSelectedEntries(SubioPlatform.getInstance().getRegionManager().getSelectionModel());
	}

	@Override
	protected boolean isSelectableChart() {
		return true;
	}

	@Override
	JPanel createUpperControlPanel() {
		final JPanel panel = new JPanel();

		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel("Value:"), BorderLayout.WEST);

		valueComboBox = new JComboBox<>(AggregationType.values());
		panel.add(valueComboBox, BorderLayout.CENTER);
		valueComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Counts and sums differ in scale, so the range is recomputed before the repaint.
				setAxisRanges();
				updatePlotPanel();
			}
		});

		return panel;
	}

	@Override
	void paintChart(final Graphics2D g2) {
		final JPanel panel = getPlotPanel();
		final float w = panel.getWidth();
		final float h = panel.getHeight();

		final SignalAxisModel horizontalAxisModel = getHorizontalAxisModel();
		final SignalAxisModel verticalAxisModel = getVerticalAxisModel();

		final float barWidth = w * (horizontalAxisModel.valueToLocation(100) - horizontalAxisModel.valueToLocation(0));

		locationMap.clear();
		for (final BinStatistics result : statisticalResults) {
			final float x = w * horizontalAxisModel.valueToLocation(result.getPosition());

			g2.setPaint(PALE_COLOR);

			g2.setPaint(DEFAULT_COLOR);
			final float aggregatedValue = (getValueType() == AggregationType.COUNT
					? result.getHits().size()
					: result.getSum());
			if (Float.isNaN(aggregatedValue)) {
				continue;
			}
			// Screen y grows downward, so an axis location of 0 maps to the bottom edge h.
			final float y1 = h * (1 - verticalAxisModel.valueToLocation(aggregatedValue));
			final float offset;
			// Counts cannot be negative and a log axis cannot show zero, so those bars start at
			// the axis minimum; sums on a linear axis start at zero so that negative sums hang
			// below it.
			if (getValueType() == AggregationType.COUNT || verticalAxisModel.isLog()) {
				offset = verticalAxisModel.valueToLocation(verticalAxisModel.getMin());
			} else {
				offset = verticalAxisModel.valueToLocation(0.0f);
			}
			final float y2 = h * (1 - offset);

			final Rectangle2D.Float bar;
			// Rectangles need a non-negative height, so the smaller y becomes the top; y1 > y2
			// happens when the value lies below the baseline.
			if (y1 > y2) {
				bar = new Rectangle2D.Float(x - barWidth / 2, y2, barWidth, y1 - y2);
			} else {
				bar = new Rectangle2D.Float(x - barWidth / 2, y1, barWidth, y2 - y1);
			}
			locationMap.put(bar, result);
			g2.setPaint(PALE_COLOR);
			g2.fill(bar);
			g2.setPaint(DEFAULT_COLOR);
			g2.draw(bar);
		}
	}

	private AggregationType getValueType() {
		return (AggregationType) valueComboBox.getSelectedItem();
	}

	@Override
	void paintSelection(final Graphics2D g2, final Set<IBiologicalEntry> selectedEntries) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final JPanel panel = getPlotPanel();
		final float w = panel.getWidth();
		final float h = panel.getHeight();

		final SignalAxisModel horizontalAxisModel = getHorizontalAxisModel();
		final SignalAxisModel verticalAxisModel = getVerticalAxisModel();

		// The 0.8 factor keeps the highlight narrower than the outlined bar so that the outline
		// stays visible around it.
		final float barWidth = w * (horizontalAxisModel.valueToLocation(100) - horizontalAxisModel.valueToLocation(0))
				* 0.8f;

		for (final BinStatistics result : statisticalResults) {
			final float x = w * horizontalAxisModel.valueToLocation(result.getPosition());

			// Adds 1 per selected hit for COUNT or the entry's score for SUM, skipping NaN scores;
			// with no selected hits it stays 0.
			float selectedValue = 0;
			for (final TssHit hit : result.getHits()) {
				if (selectedEntries.contains(hit.getQueryEntry())) {
					float value = getValueType() == AggregationType.COUNT ? 1 : hit.getQueryEntry().getScore();
					if (!Float.isNaN(value)) {
						selectedValue += value;
					}
				}
			}
			final float y1 = h * (1 - verticalAxisModel.valueToLocation(selectedValue));
			final float offset;
			if (getValueType() == AggregationType.COUNT || verticalAxisModel.isLog()) {
				offset = verticalAxisModel.valueToLocation(verticalAxisModel.getMin());
			} else {
				offset = verticalAxisModel.valueToLocation(0.0f);
			}
			final float y2 = h * (1 - offset);

			final Rectangle2D.Float bar;
			if (y1 > y2) {
				bar = new Rectangle2D.Float(x - barWidth / 2, y2, barWidth, y1 - y2);
			} else {
				bar = new Rectangle2D.Float(x - barWidth / 2, y1, barWidth, y2 - y1);
			}
			g2.setPaint(SELECTED_COLOR);
			g2.fill(bar);
		}
	}

	@Override
	void setAxisRanges() {
		// max starts at the lowest float so that any finite value replaces it; min starts at 0 so
		// the range always includes zero, and only SUM can push it lower.
		float max = -Float.MAX_VALUE;
		float min = 0.0f;
		float minPositive = Float.MAX_VALUE;

		if (statisticalResults != null) {
			for (final BinStatistics result : statisticalResults) {
				final float aggregatedValue = (getValueType() == AggregationType.COUNT
						? result.getHits().size()
						: result.getSum());
				if (Float.isNaN(aggregatedValue) || Float.isInfinite(aggregatedValue)) {
					continue;
				}
				// Example: SUM values {3, -2, 5} give max 5, min -2 and minPositive 3; COUNT
				// values {0, 4} give max 4, min 0 and minPositive 4.
				max = Math.max(max, aggregatedValue);
				if (getValueType() == AggregationType.SUM) {
					min = Math.min(min, aggregatedValue);
				}
				if (aggregatedValue > 0) {
					minPositive = Math.min(minPositive, aggregatedValue);
				}
			}
		}
		// No finite value was seen, so the range falls back to 0..1.
		if (max == -Float.MAX_VALUE) {
			max = 1;
		}
		if (min == Float.MAX_VALUE) {
			min = 0.1f;
		}
		// Lower end of a log axis: the smallest positive value.
		if (minPositive == Float.MAX_VALUE) {
			minPositive = DEFAULT_AXIS_RANGE_MIN;
		}

		// Range.between sorts its two ends itself, so passing max first still yields min..max.
		setVerticalRange(Range.between(max, min), minPositive);
	}

	@Override
	void showToolTip(final Point point) {
		final JPanel panel = getPlotPanel();
		if (!panel.getBounds().contains(point)) {
			return;
		}
		// Converted because the rectangles in locationMap use plot-panel coordinates; if no bar
		// contains the point, the previous tooltip text is kept.
		final Point plotPanelPoint = SwingUtilities.convertPoint(this, point, panel);
		for (final Map.Entry<Rectangle2D, BinStatistics> entry : locationMap.entrySet()) {
			if (entry.getKey().contains(plotPanelPoint)) {
				BinStatistics result = entry.getValue();
				setToolTipText(String
						.valueOf(getValueType() == AggregationType.COUNT ? result.getHits().size() : result.getSum()));
				break;
			}
		}
	}

	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Point point) {
		// The point is tested as given, without conversion, so callers pass plot-panel
		// coordinates; overlapping bars all contribute their entries.
		final Set<IBiologicalEntry> selected = new HashSet<>();
		for (final Map.Entry<Rectangle2D, BinStatistics> entry : locationMap.entrySet()) {
			if (entry.getKey().contains(point)) {
				selected.addAll(entry.getValue().getHits().stream().map(TssHit::getQueryEntry).collect(Collectors.toList()));
			}
		}
		return selected;
	}

	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Rectangle rect) {
		// Every bar touching the rectangle adds all of its hits' entries, and the set merges
		// entries that appear in several bins.
		final Set<IBiologicalEntry> selected = new HashSet<>();
		for (final Map.Entry<Rectangle2D, BinStatistics> entry : locationMap.entrySet()) {
			if (entry.getKey().intersects(rect)) {
				selected.addAll(entry.getValue().getHits().stream().map(TssHit::getQueryEntry).collect(Collectors.toList()));
			}
		}
		return selected;
	}

	@Override
	public void clearResources() {
		super.clearResources();

		locationMap.clear();
		// Reset to an empty array rather than null, so later paints and range computations see no
		// bins.
		statisticalResults = new BinStatistics[0];
	}

}
