/*
 * Draws TSS plot results either as a scatter of query scores against distance or as one box per
 * distance bin. setResultList installs the bin statistics, sets the vertical range from the scores
 * and reapplies the platform's selection. Each scatter paint records where every entry's dots
 * landed in locationMap, and tooltips, point and rectangle selection and selection painting all
 * read those positions. In box plot mode paintSelection returns early and isSelectableChart
 * reports false. The save button gives this panel to SaveTableAction, which reads
 * statisticalResults and referenceTrackName.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;

public class TssPlotPanel extends AbstractPlotPanel {

	private static final Color MEDIAN_COLOR = new Color(240, 130, 115);

	/**
	 * Read from the look and feel when the panel is built, so the active dot matches the table
	 * selection color.
	 */
	private final Color ACTIVE_POINT_COLOR = (Color) UIManager.get("Table.selectionBackground");

	/**
	 * One element per bin in ascending distance order; package-visible because SaveTableAction
	 * reads it.
	 */
	BinStatistics[] statisticalResults;

	/**
	 * Used only in the header of the reference column of the saved table.
	 */
	String referenceTrackName;

	private JRadioButton scatterPlotButton;

	private JComboBox<DotSize> dotSizeComboBox;

	// Locations on the plot panel of the dots drawn for each entry
	private final Map<IBiologicalEntry, Set<Point2D.Float>> locationMap = new HashMap<>();

	public TssPlotPanel() {
		// An empty array rather than null lets the paint, range and save loops run before any
		// result arrives.
		this.statisticalResults = new BinStatistics[0];
	}

	/**
	 * Old positions are dropped first because they belong to the previous results; they are
	 * refilled on the next scatter paint. The vertical range is recomputed before the current
	 * selection is reapplied.
	 */
	void setResultList(final BinStatistics[] result) {
		this.clear();
		this.locationMap.clear();
		this.statisticalResults = result;
		this.setAxisRanges();
		this.setSelectedEntries(SubioPlatform.getInstance().getRegionManager().getSelectionModel());
	}

	@Override
	protected JToolBar createToolBar() {
		final JToolBar toolBar = super.createToolBar();

		// Define margin for buttons in toolbar
		Insets margin = new Insets(0, 0, 0, 0);
		// Windows buttons get a small padding; other platforms keep zero margins.
		if (SystemUtils.IS_OS_WINDOWS) {
			margin = new Insets(2, 4, 2, 4);
		}

		// Save result table button
		final JButton saveButton = new JButton(new SaveTableAction(this));
		saveButton.putClientProperty("JButton.segmentPosition", "last");
		saveButton.setHideActionText(true);
		saveButton.setMargin(margin);
		toolBar.add(saveButton);

		// Scatter plot / box plot buttons
		final ButtonGroup group = new ButtonGroup();

		this.scatterPlotButton = new JRadioButton("Scatter Plot");
		this.scatterPlotButton.setSelected(true);
		toolBar.add(this.scatterPlotButton);
		group.add(this.scatterPlotButton);

		final JRadioButton boxPlot = new JRadioButton("Box Plot");
		toolBar.add(boxPlot);
		group.add(boxPlot);

		// Redraw when the plot type changes
		final ItemListener listener = e -> {
			// Switching a radio group fires DESELECTED on one button and SELECTED on the other, so
			// reacting only to SELECTED redraws once. The dot size box is enabled only for the
			// scatter plot.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				updatePlotPanel();
				// Switch drop down box activation
				this.dotSizeComboBox.setEnabled(this.isScatterPlotSelected());
			}
		};

		this.scatterPlotButton.addItemListener(listener);
		boxPlot.addItemListener(listener);

		return toolBar;

	}

	/**
	 * Point and rectangle selection use dot positions, which only the scatter plot records.
	 */
	@Override
	protected boolean isSelectableChart() {
		return this.isScatterPlotSelected();
	}

	/**
	 * scatterPlotButton is created in createToolBar, so this must not run before the toolbar
	 * exists.
	 */
	private boolean isScatterPlotSelected() {
		return this.scatterPlotButton.isSelected();
	}

	public void setReferenceTrackName(String referenceTrackName) {
		this.referenceTrackName = referenceTrackName;
	}

	@Override
	JPanel createUpperControlPanel() {

		final JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 2, 0, 0));
		panel.setLayout(new BorderLayout());

		panel.add(new JLabel("Dots:"), BorderLayout.WEST);

		// The combo box starts on the first constant, SMALL.
		this.dotSizeComboBox = new JComboBox<>(DotSize.values());
		panel.add(this.dotSizeComboBox, BorderLayout.CENTER);

		this.dotSizeComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				updatePlotPanel();
			}
		});

		return panel;
	}

	@Override
	void paintChart(final Graphics2D g2) {

		if (this.isScatterPlotSelected()) {
			this.drawScatterPlot(g2);
		} else {
			this.drawBoxPlot(g2);
		}
	}

	/**
	 * Dots use DEFAULT_COLOR. Selected and active entries are drawn afterwards by paintSelection
	 * from the positions stored here.
	 */
	private void drawScatterPlot(final Graphics2D g2) {

		// Positions of the previous drawing are dropped, so only the dots drawn now are hit.
		this.locationMap.clear();
		// Plot area size
		final JPanel panel = this.getPlotPanel();
		final float width = panel.getWidth();
		final float height = panel.getHeight();
		final float dotSize = this.getSelectedDotSize();

		// Draw dots
		for (final BinStatistics binStat : this.statisticalResults) {
			for (final TssHit hit : binStat.getHits()) {
				// x is the hit's distance and y the query entry's score.
				final var panelPosition = this.toPanelPoint(new Point2D.Float(hit.getDistance(),
						hit.getQueryEntry().getScore()), width, height);

				// A hit with a NaN value, or one that failed to convert, draws no dot and is not
				// stored, so it cannot be hovered or selected.
				if (panelPosition == null)
					continue;

				final float panelX = panelPosition.x;
				final float panelY = panelPosition.y;

				g2.setPaint(DEFAULT_COLOR);
				g2.fill(new Ellipse2D.Float(panelX - dotSize / 2f, panelY - dotSize / 2f, dotSize, dotSize));
				// An entry near several reference entries is drawn once per hit, so all of its
				// positions are kept in a set.
				this.locationMap.computeIfAbsent(hit.getQueryEntry(), k -> new HashSet<>())
						.add(panelPosition);
			}
		}
	}

	/**
	 * Converts distance and score to panel coordinates through the axis models. Returns null for
	 * NaN input or any exception from the conversion.
	 */
	private Point2D.Float toPanelPoint(final Point2D.Float p, final float width, final float height) {
		try {
			final float x = p.x;
			final float y = p.y;
			if (Float.isNaN(x) || Float.isNaN(y))
				return null;
			final var xAxisModel = this.getHorizontalAxisModel();
			final var yAxisModel = this.getVerticalAxisModel();
			final float relPointX = xAxisModel.valueToLocation(x);
			final float relPointY = yAxisModel.valueToLocation(y);
			// Axis locations run from 0 at the bottom, so y is flipped: location 0.25 on a
			// 200-high panel gives y = 150.
			return new Point2D.Float(relPointX * width, height * (1f - relPointY));
		} catch (final Exception e) {
			return null;
		}
	}

	private void drawBoxPlot(final Graphics2D g2) {
		// Plot area size and axes
		final JPanel panel = this.getPlotPanel();
		final float width = panel.getWidth();
		final float height = panel.getHeight();
		final var xAxisModel = this.getHorizontalAxisModel();
		final var yAxisModel = this.getVerticalAxisModel();
		// The box width is 80% of 100 axis units, the bin width used by TssPlotWorker, which
		// leaves gaps between boxes. For example, with a linear axis from -1000 to 1000 on a
		// 400-wide panel, 100 units span 20, so each box is 16 wide.
		final float boxWidth = width * (xAxisModel.valueToLocation(100) - xAxisModel.valueToLocation(0)) * .8f;

		// Draw boxes
		for (final BinStatistics binStat : this.statisticalResults) {
			// Each box is centered on its bin's center distance.
			final float centerX = width * xAxisModel.valueToLocation(binStat.getPosition());

			g2.setPaint(PALE_COLOR);

			// box
			g2.setPaint(DEFAULT_COLOR);
			float lowerQ = Float.NaN;
			float upperQ = Float.NaN;
			// Quartiles, median, max and min come from the same filtered data, so they are either
			// all numbers or all NaN; an empty bin draws nothing.
			if (!Float.isNaN(binStat.getLowerQuartile()) && !Float.isNaN(binStat.getUpperQuartile())) {
				lowerQ = height * (1 - yAxisModel.valueToLocation(binStat.getLowerQuartile()));
				upperQ = height * (1 - yAxisModel.valueToLocation(binStat.getUpperQuartile()));
				final var bar = new Rectangle2D.Float(centerX - boxWidth / 2f, upperQ, boxWidth,
						lowerQ - upperQ);
				g2.setPaint(PALE_COLOR);
				g2.fill(bar);
				g2.setPaint(DEFAULT_COLOR);
				g2.draw(bar);
			}

			// draw median
			g2.setPaint(MEDIAN_COLOR);
			if (!Float.isNaN(binStat.getMedian())) {
				final float y = height * (1 - yAxisModel.valueToLocation(binStat.getMedian()));
				g2.draw(new Line2D.Float(centerX - boxWidth / 2f, y, centerX + boxWidth / 2f, y));
			}
			g2.setPaint(DEFAULT_COLOR);

			// draw max
			if (!Float.isNaN(binStat.getMax())) {
				final float y = height * (1 - yAxisModel.valueToLocation(binStat.getMax()));
				g2.draw(new Line2D.Float(centerX - boxWidth / 2f, y, centerX + boxWidth / 2f, y));
				// The upper whisker runs from the top of the box to the max line; the lower
				// whisker below mirrors it down to the min line.
				g2.draw(new Line2D.Float(centerX, upperQ, centerX, y));
			}

			// draw min
			if (!Float.isNaN(binStat.getMin())) {
				final float y = height * (1 - yAxisModel.valueToLocation(binStat.getMin()));
				g2.draw(new Line2D.Float(centerX - boxWidth / 2f, y, centerX + boxWidth / 2f, y));
				g2.draw(new Line2D.Float(centerX, lowerQ, centerX, y));
			}
		}
	}

	/**
	 * Throws if the combo box has no selection.
	 */
	private float getSelectedDotSize() {
		return ((DotSize) Objects.requireNonNull(this.dotSizeComboBox.getSelectedItem())).getDotSize();
	}

	/**
	 * Selected entries are filled in SELECTED_COLOR over the dots from the last scatter paint,
	 * then the active entry on top, so the active color wins where an entry is both selected and
	 * active.
	 */
	@Override
	void paintSelection(Graphics2D g2, final Set<IBiologicalEntry> selected) {
		if (!this.isScatterPlotSelected()) {
			return;
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final float dotSize = this.getSelectedDotSize();

		for (final var entry : selected) {
			final var spots = this.locationMap.get(entry);
			if (spots == null)
				continue;
			for (final var spot : spots) {
				g2.setPaint(SELECTED_COLOR);
				g2.fill(new Ellipse2D.Float(spot.x - dotSize / 2, spot.y - dotSize / 2, dotSize, dotSize));
			}
		}

		// A null or undrawn active entry finds no positions and paints nothing.
		final var spots = this.locationMap.get(this.activeEntry);
		if (spots != null) {
			for (final var spot : spots) {
				g2.setPaint(this.ACTIVE_POINT_COLOR);
				g2.fill(new Ellipse2D.Float(spot.x - dotSize / 2, spot.y - dotSize / 2, dotSize, dotSize));
			}
		}
	}

	/**
	 * Scans finite scores for the maximum, the minimum and the smallest positive value, which is
	 * used as the log-axis floor. For scores {-2, 0, 0.5, 3} this gives max 3, min -2 and a floor
	 * of 0.5. Without any finite score the range falls back to 0.1 to 1.
	 */
	@Override
	void setAxisRanges() {
		float max = -Float.MAX_VALUE;
		float min = Float.MAX_VALUE;
		float lowerLim = Float.MAX_VALUE;
		if (this.statisticalResults != null) {
			for (final BinStatistics binStat : this.statisticalResults) {
				for (final TssHit hit : binStat.getHits()) {
					final float value = hit.getQueryEntry().getScore();

					if (Float.isNaN(value) || Float.isInfinite(value))
						continue;

					max = Math.max(max, value);
					min = Math.min(min, value);

					if (value > 0)
						lowerLim = Math.min(lowerLim, value);
				}
			}
		}

		// The sentinel is still in place only when no finite score was seen.
		if (max == -Float.MAX_VALUE)
			max = 1;

		if (min == Float.MAX_VALUE)
			min = 0.1f;

		// Lower end of a log axis: the smallest positive score.
		if (lowerLim == Float.MAX_VALUE)
			lowerLim = DEFAULT_AXIS_RANGE_MIN;

		// Range.between orders its two bounds itself, so passing max first is harmless.
		this.setVerticalRange(Range.between(max, min), lowerLim);
	}

	/**
	 * Collects the names of all entries with a dot under the pointer. Shows one name, or the first
	 * plus a count, such as "geneA and more (2)" for three names. Which name comes first follows
	 * HashMap order.
	 */
	@Override
	void showToolTip(final Point point) {

		final var panel = this.getPlotPanel();

		// Outside the plot area any existing tooltip is left unchanged.
		if (!panel.getBounds().contains(point))
			return;

		// Stored positions are in plot-panel coordinates, so the pointer is converted into that
		// space.
		final var pointInPanel = SwingUtilities.convertPoint(this, point, panel);
		final List<String> hits = new ArrayList<>();

		for (final var entry : this.locationMap.entrySet()) {
			for (final var spot : entry.getValue()) {
				if (this.isPointInDot(spot, pointInPanel)) {
					final String label = entry.getKey().getName();
					// Entries without a name are not listed, so they neither appear in the tooltip
					// nor count toward the total.
					if (!StringUtils.isEmpty(label))
						hits.add(label);
				}
			}
		}

		if (hits.isEmpty())
			this.setToolTipText(null);

		else if (hits.size() == 1)
			this.setToolTipText(hits.get(0));

		else
			this.setToolTipText(String.format("%s and more (%d)", hits.get(0), (hits.size() - 1)));
	}

	/**
	 * Uses the currently selected dot size, so the hit area matches the dots drawn now.
	 */
	private boolean isPointInDot(final Point2D.Float spot, final Point pointInPanel) {
		final float size = this.getSelectedDotSize();
		final Ellipse2D.Float dot = new Ellipse2D.Float(spot.x - size / 2, spot.y - size / 2, size, size);
		return dot.contains(pointInPanel);
	}

	/**
	 * Returns every entry with at least one dot whose circle contains the point.
	 */
	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Point pointInPanel) {

		return this.locationMap.entrySet().stream().parallel()
				.filter(entry -> entry.getValue().stream().anyMatch(spot -> this.isPointInDot(spot, pointInPanel)))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	/**
	 * Returns every entry with a dot center inside the rectangle; the dot's radius is not
	 * considered.
	 */
	@Override
	public Set<IBiologicalEntry> getSelectedEntries(final Rectangle rectInPanel) {
		return this.locationMap.entrySet().stream().parallel()
				.filter(entry -> entry.getValue().stream().anyMatch(spot -> rectInPanel.contains(spot)))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	/**
	 * Resets to an empty array rather than null, so later paints and saves still iterate safely.
	 */
	@Override
	public void clearResources() {
		super.clearResources();
		this.locationMap.clear();
		this.statisticalResults = new BinStatistics[0];
	}

}
