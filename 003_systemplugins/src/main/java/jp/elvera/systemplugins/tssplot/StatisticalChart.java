/*
 * Draws one bar per bin of statistical results, its height being either the bin's hit count or its
 * summed value as chosen in a combo box. setResults stores the bins, recomputes the vertical range
 * and reapplies the platform selection; each paintChart pass then rebuilds a map from drawn
 * rectangles to bins. That map is the only link between pixels and data, so tooltips and point or
 * rectangle selection find bins only after a paint, and only for bars actually drawn.
 * paintSelection overlays a narrower bar per bin sized by the selected hits alone.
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

public class StatisticalChart extends AbstractPlotPanel {

	private JComboBox<AggregationType> valueComboBox;
	/**
	 * Never null after construction or clearResources; an empty array draws nothing.
	 */
	private BinStatistics[] statisticalResults;
	/**
	 * Keys are bar rectangles in plot panel pixels, filled by paintChart and read by tooltip and
	 * selection lookups.
	 */
	private final Map<Rectangle2D, BinStatistics> locationMap;

	public StatisticalChart() {
		this.locationMap = new HashMap<>();
		this.statisticalResults = new BinStatistics[0];
	}

	@Override
	JPanel createUpperControlPanel() {
		final JPanel north = new JPanel();
		north.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		north.setLayout(new BorderLayout());

		final JLabel valueLabel = new JLabel("Value:");
		north.add(valueLabel, BorderLayout.WEST);
		this.valueComboBox = new JComboBox<AggregationType>(AggregationType.values());
		north.add(this.valueComboBox, BorderLayout.CENTER);
		// Switching between count and sum changes bar heights, so the vertical range is recomputed
		// before repainting.
		this.valueComboBox.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				setAxisRanges();
				updatePlotPanel();
			}
		});
		return north;
	}

	@Override
	void paintChart(final Graphics2D graphics) {
		final JPanel plotPanel = getPlotPanel();
		final float paintWidth = plotPanel.getWidth();
		final float paintHeight = plotPanel.getHeight();
		final SignalAxisModel horizontalModel = getHorizontalAxisModel();
		final SignalAxisModel verticalModel = getVerticalAxisModel();
		// Pixel width that 100 horizontal units occupy; bars are centred on each bin position.
		final float barWidth = paintWidth * (horizontalModel.valueToLocation(100) - horizontalModel
				.valueToLocation(0));
		this.locationMap.clear();

		for (final BinStatistics result : this.statisticalResults) {
			final float xLocation = paintWidth * horizontalModel.valueToLocation(result.getPosition());
			graphics.setPaint(PALE_COLOR);

			graphics.setPaint(DEFAULT_COLOR);
			// Count is the number of hits in the bin; otherwise the bin sum is used.
			final float value = (getValueType() == AggregationType.COUNT) ? result.getHits().size() : result.getSum();
			// NaN bins get no rectangle, so they are neither drawn nor selectable.
			if (!Float.isNaN(value)) {
				final float paintLow;
				final float paintHigh;
				final float rateHigh = verticalModel.valueToLocation(0);
				// Count bars and log axes rise from the axis minimum; linear sum bars start at
				// zero, so negative sums hang downward.
				final float rateLow = (getValueType() == AggregationType.COUNT || verticalModel.isLog()) ? verticalModel.valueToLocation(verticalModel.getMin())
						: rateHigh;
				paintHigh = paintHeight * (1 - verticalModel.valueToLocation(value));
				paintLow = paintHeight * (1 - rateLow);
				final Rectangle2D.Float rect;
				// Screen y grows downward, so the rectangle is normalised to positive height: with
				// height 200, value at 0.75 and baseline at 0, paintHigh is 50 and paintLow 200,
				// giving y 50 and height 150.
				if (paintHigh > paintLow) {
					rect = new Rectangle2D.Float(xLocation - barWidth / 2, paintLow, barWidth, paintHigh
							- paintLow);
				} else {
					rect = new Rectangle2D.Float(xLocation - barWidth / 2, paintHigh, barWidth, paintLow
							- paintHigh);
				}
				this.locationMap.put(rect, result);
				graphics.setPaint(PALE_COLOR);
				graphics.fill(rect);
				graphics.setPaint(DEFAULT_COLOR);
				graphics.draw(rect);
			}
		}
	}
	
	private AggregationType getValueType() {
		return (AggregationType) this.valueComboBox.getSelectedItem();
	}

	@Override
	void paintSelection(final Graphics2D graphics, final Set<IBiologicalEntry> selectedEntries) {
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final JPanel plotPanel = getPlotPanel();
		final float paintWidth = plotPanel.getWidth();
		final float paintHeight = plotPanel.getHeight();
		final SignalAxisModel horizontalModel = getHorizontalAxisModel();
		final SignalAxisModel verticalModel = getVerticalAxisModel();
		// The 0.8 factor keeps the overlay inside the outline of the full bar.
		final float barWidth = paintWidth * (horizontalModel.valueToLocation(100) - horizontalModel
				.valueToLocation(0)) * 0.8f;
		
		for (final BinStatistics result : this.statisticalResults) {
			final float xLocation = paintWidth * horizontalModel.valueToLocation(result.getPosition());
			float selectedValue = 0f;
			// Each selected hit adds 1 for count or its query entry's score for sum; NaN scores
			// are skipped.
			for (final TssHit hit : result.getHits()) {
				if (selectedEntries.contains(hit.getQueryEntry())) {
					final float value = (getValueType() == AggregationType.COUNT) ? 1 : hit.getQueryEntry().getScore();
					if (!Float.isNaN(value)) {
						selectedValue += value;
					}
				}
			}
			final float paintLow;
			final float paintHigh;
			final float rateHigh = verticalModel.valueToLocation(0);
			final float rateLow = (getValueType() == AggregationType.COUNT || verticalModel.isLog()) ? verticalModel.valueToLocation(verticalModel.getMin())
					: rateHigh;
			paintHigh = paintHeight * (1 - verticalModel.valueToLocation(selectedValue));
			paintLow = paintHeight * (1 - rateLow);
			final Rectangle2D.Float rect;
			if (paintHigh > paintLow) {
				rect = new Rectangle2D.Float(xLocation - barWidth / 2, paintLow, barWidth, paintHigh
						- paintLow);
			} else {
				rect = new Rectangle2D.Float(xLocation - barWidth / 2, paintHigh, barWidth, paintLow
						- paintHigh);
			}
			graphics.setPaint(SELECTED_COLOR);
			graphics.fill(rect);
		}
	}

	@Override
	void setAxisRanges() {
		// maxValue tracks the largest finite value, minForSum the most negative sum (never above
		// zero), and minValue the smallest positive value.
		float maxValue = -Float.MAX_VALUE;
		float minForSum = 0;
		float minValue = Float.MAX_VALUE;
		if (this.statisticalResults != null) {
			for (final BinStatistics result : this.statisticalResults) {
				final float value = (getValueType() == AggregationType.COUNT) ? result.getHits().size() : result
						.getSum();
				if (!Float.isNaN(value) && !Float.isInfinite(value)) {
					maxValue = Math.max(maxValue, value);
					if (getValueType() == AggregationType.SUM) {
						minForSum = Math.min(minForSum, value);
					}
					if(value > 0) {
						minValue = Math.min(minValue, value);
					}
				}
			}
		}
		// No finite value was seen, so the top defaults to 1.
		if (maxValue == -Float.MAX_VALUE) {
			maxValue = 1;
		}
		if (minForSum == Float.MAX_VALUE) {
			minForSum = 0.1f;
		}
		// Lower end of a log axis: the smallest positive value.
		if (minValue == Float.MAX_VALUE) {
			minValue = DEFAULT_AXIS_RANGE_MIN;
		}
		// Range.between orders its arguments, so sums {-3, 5, 12} give [-3, 12] with 5 passed as
		// the log lower end; counts always give [0, max].
		setVerticalRange(Range.between(maxValue, minForSum), minValue);
	}

	@Override
	void showToolTip(final Point cursorLocation) {
		final JPanel plotPanel = getPlotPanel();
		// The cursor is in this panel's coordinates; it is converted below because the map's
		// rectangles are in plot panel pixels.
		if (!plotPanel.getBounds().contains(cursorLocation)) {
			return;
		}
		final Point converted = SwingUtilities.convertPoint(this, cursorLocation, plotPanel);
		// The first matching bar wins; if none matches, the previous tooltip text stays.
		for(final Map.Entry<Rectangle2D, BinStatistics> entry : this.locationMap.entrySet()) {
			if(entry.getKey().contains(converted)) {
				final BinStatistics result = entry.getValue();
				final float value = (getValueType() == AggregationType.COUNT) ? result.getHits().size() : result
						.getSum();
				setToolTipText(String.valueOf(value));
				break;
			}
		}
	}
	
	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Point cursorLocation) {
		final Set<IBiologicalEntry> selectedEntries = new HashSet<>();
		for (final Map.Entry<Rectangle2D, BinStatistics> entry : this.locationMap.entrySet()) {
			if (entry.getKey().contains(cursorLocation)) {
				// Collecting into a set removes entries that appear in several bins.
				selectedEntries.addAll(//
						entry.getValue().getHits().stream().//
								map(TssHit::getQueryEntry).//
								collect(Collectors.toList()));
			}
		}
		return selectedEntries;
	}
	
	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Rectangle boundary) {
		final Set<IBiologicalEntry> selectedEntries = new HashSet<>();
		for (final Map.Entry<Rectangle2D, BinStatistics> entry : this.locationMap.entrySet()) {
			if (entry.getKey().intersects(boundary)) {
				selectedEntries.addAll(//
						entry.getValue().getHits().stream().//
								map(TssHit::getQueryEntry).//
								collect(Collectors.toList()));
			}
		}
		return selectedEntries;
	}
	
	/**
	 * Order matters: the ranges must reflect the new bins before the current selection is
	 * repainted against them.
	 */
	void setResults(final BinStatistics[] statisticalResults) {
		clear();
		this.statisticalResults = statisticalResults;
		setAxisRanges();
		setSelectedEntries(SubioPlatform.getInstance().getRegionManager().getSelectionModel());
	}
	
	@Override
	public void clearResources() {
		super.clearResources();
		this.locationMap.clear();
		this.statisticalResults = new BinStatistics[0];
	}
	
	/* (非 Javadoc)
	 * @see jp.elvera.systemplugins.tssplot.AbstractPlotPanel#isSelectableChart()
	 */
	@Override
	protected boolean isSelectableChart() {
		return true;
	}

}
