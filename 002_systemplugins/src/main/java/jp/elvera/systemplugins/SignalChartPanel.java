package jp.elvera.systemplugins;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalDouble;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JPanel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.LinearAxisModel;
import jp.elvera.framework.preference.IPlatformPreference;
import jp.elvera.framework.ui.ColorUtils;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.chart.IChartPanel;

import org.apache.commons.lang3.Range;

/**
 * A chart panel that draws the expected signal on the result item.
 */
final class SignalChartPanel extends JPanel{
	
	/**
	 * Top margin of chart in pixel.
	 */
	private static final int CHART_TOP_MARGIN = 12;
	/**
	 * Height of chart in pixel.
	 */
	private static final int CHART_HEIGHT = 120;
	/**
	 * Height of parameter name row in pixel.
	 */
	private static final int PARAMETER_ROW_HEIGHT = 20;
	/**
	 * Space between parameter value row and axis in pixel.
	 */
	private static final int AXIS_MARGIN = 3;
	/**
	 * Tick length in pixel.
	 */
	private static final int TICK_LENGTH = 5;
	/**
	 * Space between tick and label in pixel.
	 */
	private static final int LABEL_OFFSET = 5;
	/**
	 * Space between plot and label in pixel.
	 */
	private static final int PLOT_GAP = 3;
	/**
	 * Space between value row and axis.
	 */
	private static final int VALUE_GAP = 3;

	/**
	 * A stroke for the rule line.
	 */
	private final Stroke RULE_LINE_STROKE = new BasicStroke(
		0.5F,
		BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_BEVEL);
	/**
	 * A stroke for the expected signal line.
	 */
	private final Stroke SIGNAL_LINE_STROKE = new BasicStroke(
		1.0F,
		BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_BEVEL);

	/**
	 * Parameters of result.
	 */
	private final List<ScanGenesOverSeries.ParameterGson> parameters;
	/**
	 * Expected signals of series.
	 */
	private final Map<String, List<List<Float>>> signals;
	/**
	 * Correlation coefficient of the occurrence to expected signal.
	 */
	private final float correlation;
	/**
	 * A width of chart on last rendered image.
	 */
	private int lastWidth;
	/**
	 * A chart image.
	 */
	private BufferedImage imageCache;
	/**
	 * Bounding rectangle and tip string pairs.
	 */
	final Map<Rectangle2D, String> tooltipIndex;
	/**
	 * An item holding the series on search result.
	 */
	final SeriesResultItem item;

	/**
	 * Constructs {@code SignalChartPanel}.
	 * @param item an item holding the series on search result
	 * @param parameters parameters of result
	 * @param signals expected signals of series
	 * @param correlation correlation coefficient of the occurrence to expected signal
	 * @throws NullPointerException {@code item} is {@code null}
	 */
	SignalChartPanel(
		final SeriesResultItem item,
		final List<ScanGenesOverSeries.ParameterGson> parameters,
		final Map<String, List<List<Float>>> signals,
		final float correlation) {

		//Super method invocation
		super();

		//Assigns dependencies
		this.tooltipIndex = new HashMap<>();
		// parameters is read right below to size the panel, so it must not be null either.
		this.item = Objects.requireNonNull(item);
		this.parameters = parameters;
		this.signals = signals;
		this.correlation = correlation;

		//Calculates panel height
		final int h = CHART_HEIGHT
			+ CHART_TOP_MARGIN
			+ PARAMETER_ROW_HEIGHT * parameters.size()
			+ TICK_LENGTH + LABEL_OFFSET;

		//Sets size
		this.setMinimumSize(new Dimension(0, h));
		// The height is fixed and only the width may grow. For example, two parameters give 120 +
		// 12 + 2 * 20 + 5 + 5 = 182 pixels.
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, h));
		// Keeps the width the layout prefers and replaces only the height.
		this.setPreferredSize(new Dimension(this.getPreferredSize().width, h));

		//Registers tooltip updater
		this.addMouseMotionListener(new ChartMouseMotionListener(this));
	};

	@Override
	protected void paintComponent(final Graphics g) {

		//Super method invocation
		super.paintComponent(g);

		final int w = this.getWidth();
		// Renders again only when there is no image yet or the width changed. A height change
		// alone reuses the image, and parameters and signals are treated as fixed. The tooltip
		// index is rebuilt with the image because cell rectangles depend on the width.
		if(Objects.isNull(this.imageCache) || this.lastWidth != w) {
			//If component size is changed, the image will be rendered again
			//Clears the index
			this.tooltipIndex.clear();

			//Creates image
			this.imageCache = this
				.getGraphicsConfiguration()
				.createCompatibleImage(
					this.getWidth(),
					this.getHeight(),
					BufferedImage.TRANSLUCENT);

			final Graphics2D g2 = this.imageCache.createGraphics();
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setStroke(this.RULE_LINE_STROKE);
			// Set before computePlotLeft, which measures label widths with this font.
			g2.setFont(g2.getFont().deriveFont(10.0F));

			//Draws to image by Graphics2D
			final double x = this.computePlotLeft(g2);
			// Every drawing step takes the same x, so it must be computed first.
			this.drawParameters(g2, x);
			this.drawAxes(g2, x);
			this.drawCorrelation(g2, x);

			//Disposes Graphics2D
			g2.dispose();

			//Stores current width
			this.lastWidth = w;
		};

		//Draws to a copy of given Graphics, which stays usable for the border and children
		final Graphics copy = g.create();
		copy.drawImage(this.imageCache, 0, 0, null);
		copy.dispose();
	};

	/**
	 * Calculates the position of the left plot side to fit the system font size.
	 * @param g a {@code Graphics} object that is had a rendering context for computation
	 * @return the position of the left plot side in pixel
	 */
	private double computePlotLeft(final Graphics2D g) {

		//Calculates space sizes
		final int w = this.getWidth();
		final int r = w - PLOT_GAP; //Right position of plot
		final LinearAxisModel model = this.createAxisModel();

		// With no non-NaN signal value, the plot area collapses to the right edge.
		if(Objects.isNull(model)) {
			//If there is no valid signal, the position of right end is returned
			return r;
		};

		//Calculates left position
		final double y = Stream
			.of(model.getMax(), model.getMin()) //Obtains max and min values on the scale
			.mapToDouble(
				v -> FrameworkComponentUtilities
					.getStringBounds(IChartPanel.DECIMAL_FORMAT.format(v), g)
					.getWidth())
			.max()
			.orElse(0.0D) //Obtains length of the value name
			+ VALUE_GAP //Adds gap
			+ TICK_LENGTH; //Adds tick length

		//Calculates parameter width
		double x = this.parameters
			.stream()
			.mapToDouble(p -> FrameworkComponentUtilities.getStringBounds(p.name, g).getWidth())
			.max()
			.orElse(w - PLOT_GAP);
		// The column count comes from the first parameter; all parameters are drawn as if they had
		// this many values.
		final int n = this.parameters.get(0).values.size();
		// Moves x right one pixel at a time until the widest axis label plus gap and tick (y) fits
		// within x + VALUE_GAP plus half a column. For example, w = 400 and n = 4 need y <= 0.875x
		// + 52.625, so y = 110 stops the loop at x = 66.
		for(; !(y <= (x + VALUE_GAP + (w - x - VALUE_GAP) / n * 0.5D)); ++x) {
			//Enlarges label space until the axis labels fit in
		};

		// Right edge of the parameter names; value cells start VALUE_GAP to the right of it.
		return x;
	};

	/**
	 * Draws parameter names and values.
	 * @param g a {@code Graphics2D} that is used to draw parameter names and values
	 * @param x the position of plot left side
	 */
	private void drawParameters(final Graphics2D g, final double x) {

		//Calculates beginning y position
		double y = CHART_HEIGHT + CHART_TOP_MARGIN + TICK_LENGTH + LABEL_OFFSET;

		// Each name call moves y down by one row and returns that row's bottom edge. The value
		// cells use this bottom edge as their reference.
		for(final ScanGenesOverSeries.ParameterGson p : this.parameters) {
			//Draws parameter name
			y = this.drawParameterName(g, p.name, y, x);
			//Draws parameter values of the parameter
			this.drawValueRow(g, y, x + VALUE_GAP, p.values);
		};
	};


	/**
	 * Draws a parameter name.
	 * @param name a name of parameter
	 * @param top a position of row on {@code y} axis
	 * @param x a position of plot left side
	 * @param g a {@code Graphics2D} for drawing
	 * @return a beginning position of next drawing
	 */
	private double drawParameterName(
		final Graphics2D g,
		final String name,
		final double top,
		final double x) {

		final Rectangle2D bounds = FrameworkComponentUtilities.getStringBounds(name, g);
		final double y = top + PARAMETER_ROW_HEIGHT;

		g.setPaint(this.getForeground());
		g.drawString(
			name,
			(float)(x - bounds.getWidth()),
			(float)(y - this.textBaseline(g)));

		return y;
	};

	/**
	 * Draws parameter values in a parameter column.
	 * @param g a {@code Graphics2D} for drawing
	 * @param top a beginning position of current row in {@code y}
	 * @param x a position of plot left side
	 * @param values an array of parameter values
	 */
	private void drawValueRow(
		final Graphics2D g,
		final double top,
		final double x,
		final List<ScanGenesOverSeries.ParameterValueGson> values) {

		final int n = values.size();
		// Splits the width right of x evenly among the values; an empty list draws no cells.
		final double w = (this.getWidth() - x) / n;

		for(int i = 0; i < n; ++i) {
			this.drawValueCell(g, x + w * i, top, w, values.get(i));
		};
	};

	/**
	 * Draws a parameter value as a cell.
	 * @param g a {@code Graphics2D} for drawing
	 * @param x a left position of current parameter value in pixel
	 * @param top a beginning position in {@code y}
	 * @param w a width of current column in pixel
	 * @param value a parameter value to display
	 */
	private void drawValueCell(
		final Graphics2D g,
		final double x,
		final double top,
		final double w,
		final ScanGenesOverSeries.ParameterValueGson value) {

		//Creates background
		final Color c = new Color(value.color);
		g.setPaint(c);
		final Rectangle2D r = new Rectangle2D.Double(x, top - PARAMETER_ROW_HEIGHT, w, PARAMETER_ROW_HEIGHT);
		// The exact cell rectangle becomes the tooltip key. The mouse listener finds it by
		// containment, and the cells never overlap.
		this.tooltipIndex.put(r, value.value);
		g.fill(r);

		//Creates drawn string
		g.setPaint(ColorUtils.createReadableForegroundFor(c));
		// Shortens the value to fit the cell width before centering it.
		final String s = FrameworkComponentUtilities.getOmittedString(value.value, g, w);

		//Draws center aligned string
		g.drawString(
			s,
			(float)(x + (w - FrameworkComponentUtilities.getStringBounds(s, g).getWidth()) * 0.5D),
			(float)(top - this.textBaseline(g)));
	};

	/**
	 * Returns a text baseline.
	 * @param g a {@code Graphics2D} for retrieves metrics
	 * @return a text baseline in pixel
	 */
	private double textBaseline(final Graphics2D g) {
		final FontMetrics m = g.getFontMetrics();
		// Height minus leading is ascent plus descent; half of it lifts the text roughly to the
		// row's vertical middle.
		return (m.getHeight() - m.getLeading()) * 0.5D;
	};

	/**
	 * Draws axes of the chart.
	 * @param g a {@code Graphics2D} for drawing
	 * @param x a position of plot left side
	 */
	private void drawAxes(final Graphics2D g, final double x) {

		//Creates axis model
		final LinearAxisModel model = this.createAxisModel();
		if(Objects.isNull(model)) {
			//If there is no valid signal value, any axes are not drawn
			return;
		};

		//Calculates position
		final int w = this.getWidth();
		// Column width. Because PLOT_GAP equals VALUE_GAP, left and right fall on the centers of
		// the first and last value cells, so signal points line up with the cells. For example, w
		// = 400, x = 66 and n = 4 give c = 82.75, left = 110.375 and right = 358.625.
		final double c = (w - x - PLOT_GAP) / this.parameters.get(0).values.size();
		final double left = x + PLOT_GAP + c * 0.5D;
		final double right = w - c * 0.5D;

		//Fills plot area
		this.fillPlotBackground(g, left, right);
		this.drawMinorTicks(g, model.getMinorTickLocations(), left, right);
		this.drawMajorTicks(g, model.getMajorTickLocations(), left, right);
		this.drawAxisLabels(g, model, left);
		this.drawFrameLines(g, c, left);
		this.drawSignalLines(g, model, c, left);
	};

	/**
	 * Creates axis model used for placement calculation.
	 * @return an instance of {@code LinearAxisModel},
	 * or {@code null} is created if there is no valid value
	 */
	private LinearAxisModel createAxisModel() {

		// Pools every keyword's signals and drops NaN, so one axis range covers all lines.
		final List<Float> values = this.signals
			.values()
			.stream()
			.flatMap(List::stream)
			.flatMap(List::stream)
			.filter(v -> !Float.isNaN(v))
			.collect(Collectors.toList());

		//Obtains max and min values
		final OptionalDouble max = values.stream().mapToDouble(Float::floatValue).max();
		final OptionalDouble min = values.stream().mapToDouble(Float::floatValue).min();

		// Null when no signals exist or every value is NaN; callers then skip the axes.
		return max.isPresent() ?
			new LinearAxisModel.Builder(Range.between((float)min.getAsDouble(), (float)max.getAsDouble())).build() :
			null;
	};

	/**
	 * Fills drawable area of chart.
	 * @param g a {@code Graphics2D} for drawing
	 * @param left a position of left area in pixel
	 * @param right a position of right area in pixel
	 */
	private void fillPlotBackground(final Graphics2D g, final double left, final double right) {
		g.setPaint(Color.WHITE);
		g.fill(new Rectangle2D.Double(
			left,
			CHART_TOP_MARGIN,
			right - left,
			CHART_HEIGHT));
	};

	/**
	 * Draws minor tick marks.
	 * @param g a {@code Graphics2D} for drawing
	 * @param ticks an array of tick locations (0.0F until 1.0F)
	 * @param left a position of left area in pixel
	 * @param right a position of right area in pixel
	 */
	private void drawMinorTicks(
		final Graphics2D g,
		final float[] ticks,
		final double left,
		final double right) {

		//Draws minor ticks
		g.setPaint(IChartPanel.MINOR_LINE_COLOR);
		//Minor tick should not be drawn at the upper and lower ends
		for(int i = 1; i < ticks.length - 1; ++i) {
			// Tick locations run from 0 to 1 and map top-down onto the chart height.
			final float n = ticks[i];
			g.draw(new Line2D.Double(
				left,
				CHART_TOP_MARGIN + n * CHART_HEIGHT,
				right,
				CHART_TOP_MARGIN + n * CHART_HEIGHT));
		};
	};

	/**
	 * Draws major tick marks.
	 * @param g a {@code Graphics2D} for drawing
	 * @param ticks an array of tick locations (0.0F until 1.0F)
	 * @param left a position of left area in pixel
	 * @param right a position of right area in pixel
	 */
	private void drawMajorTicks(
		final Graphics2D g,
		final float[] ticks,
		final double left,
		final double right) {

		//Draws major ticks
		g.setPaint(IChartPanel.MAJOR_LINE_COLOR);
		for(int i = 0; i < ticks.length; ++i){
			final float n = ticks[i];
			// The first and last major ticks reach TICK_LENGTH past the plot edge to mark the
			// ends.
			final double l = i == 0 || i == ticks.length - 1 ? left - TICK_LENGTH : left;
			g.draw(new Line2D.Double(
				l,
				CHART_TOP_MARGIN + n * CHART_HEIGHT,
				right,
				CHART_TOP_MARGIN + n * CHART_HEIGHT));
		};
	};

	/**
	 * Draws labels to axes.
	 * @param g a {@code Graphics2D} for drawing
	 * @param model a {@code LinearAxisModel} holding tick resource
	 * @param left a position of left area in pixel
	 */
	private void drawAxisLabels(
		final Graphics2D g,
		final LinearAxisModel model,
		final double left) {

		//Obtains descent and leading of the text
		g.setPaint(this.getForeground());
		final FontMetrics metrics = g.getFontMetrics();
		final int h = metrics.getDescent() + metrics.getLeading();

		//Draws maximum axis label
		final String maxLabel = IChartPanel.DECIMAL_FORMAT.format(model.getMax());
		// The max label sits at the top and the min label at the bottom, matching the 1 - location
		// mapping used for signal lines.
		g.drawString(
			maxLabel,

			(float)(
			left -
			PLOT_GAP -
			LABEL_OFFSET -
			FrameworkComponentUtilities.getStringBounds(maxLabel, g).getWidth() -
			1.0D //Margin
			),

			CHART_TOP_MARGIN + h);

		//Draws minimum axis label
		final String minLabel = IChartPanel.DECIMAL_FORMAT.format(model.getMin());
		g.drawString(
			minLabel,

			(float)(
			left -
			PLOT_GAP -
			LABEL_OFFSET -
			FrameworkComponentUtilities.getStringBounds(minLabel, g).getWidth() -
			1.0D //Margin
			),

			CHART_TOP_MARGIN + CHART_HEIGHT + h);
	};

	/**
	 * Draws left and right frame lines on chart.
	 * @param g a {@code Graphics2D} for drawing
	 * @param c a width of column in pixel
	 * @param left a position of left area in pixel
	 */
	private void drawFrameLines(final Graphics2D g, final double c, final double left) {

		//Draws rule lines
		g.setPaint(IChartPanel.MAJOR_LINE_COLOR);
		g.draw(new Line2D.Double(
			left,
			CHART_TOP_MARGIN,
			left,
			CHART_TOP_MARGIN + CHART_HEIGHT + TICK_LENGTH));

		// Same as right in drawAxes, the center of the last column.
		final double x = this.getWidth() - c * 0.5D;
		g.draw(new Line2D.Double(
			x,
			CHART_TOP_MARGIN,
			x,
			CHART_TOP_MARGIN + CHART_HEIGHT + TICK_LENGTH));
	};

	/**
	 * Draws expected signal line on chart.
	 * @param g a {@code Graphics2D} for drawing
	 * @param model a {@code LinearAxisModel} holding tick resource
	 * @param c a width of column in pixel
	 * @param left a position of left area in pixel
	 */
	private void drawSignalLines(
		final Graphics2D g,
		final LinearAxisModel model,
		final double c,
		final double left) {

		//Displays lines
		final IPlatformPreference p = SubioPlatform.getInstance().getPreferenceManager().getPlatformPreference();
		// The stroke stays on g afterward; drawCorrelation, which comes next, draws only text.
		g.setStroke(this.SIGNAL_LINE_STROKE);
		// A copy, so the reversal below leaves item.result.keywords untouched.
		final List<String> keywordLabels = new ArrayList<>(this.item.result.keywords);
		final Map<String, Color> signalColorIndex = new HashMap<>(this.signals.size());

		//Creates color index
		if(1 < keywordLabels.size()) {
			//With two or more keywords, the order is reversed
			//and the first two get the upper and lower colors
			Collections.reverse(keywordLabels);
			// After reversal, the last keyword gets the upper color and the one before it the
			// lower. This matches the legend order built in SearchResultWorker.
			signalColorIndex.put(keywordLabels.get(0), p.getUpperColor());
			signalColorIndex.put(keywordLabels.get(1), p.getLowerColor());
		}else {
			//Otherwise, the only keyword gets the lower color
			signalColorIndex.put(keywordLabels.get(0), p.getLowerColor());
		};

		keywordLabels
			.stream()
			.filter(this.signals::containsKey)
			.forEach(k -> {
				g.setPaint(signalColorIndex.get(k));
				this.signals.get(k).forEach(l -> {

					// v1 holds the previous point. A segment with a NaN at either end is skipped,
					// leaving a gap until two valid points follow.
					float v1 = l.get(0);
					for(int i = 1, n = l.size(); i < n; ++i) {
						final float v2 = l.get(i);
						if(Stream
							.of(v1, v2)
							.noneMatch(v -> Float.isNaN(v))) {

							// Point i sits at left + c * i. The y value is inverted, so larger
							// values are drawn higher.
							g.draw(new Line2D.Double(
								left + c * (i - 1),
								CHART_TOP_MARGIN + CHART_HEIGHT * (1.0F - model.valueToLocation(v1)),
								left + c * i,
								CHART_TOP_MARGIN + CHART_HEIGHT * (1.0F - model.valueToLocation(v2))));
						};
						v1 = v2;
					};
				});
			});
	};

	/**
	 * Draws correlation of occurrence pattern on screen.
	 * @param g a {@code Graphics2D} for drawing
	 * @param x a position of left end for placement
	 */
	private void drawCorrelation(final Graphics2D g, final double x) {

		// A NaN correlation draws no label.
		if(Float.isNaN(this.correlation)) {
			return;
		};

		final String label = String.format("r = %1$.3f", this.correlation);
		final Rectangle2D bounds = FrameworkComponentUtilities.getStringBounds(label, g);
		final int w = this.getWidth();
		// Right-aligns the label to the center of the last column, the same x as the right frame
		// line.
		final double pos = w - (w - x - PLOT_GAP) / this.parameters.get(0).values.size() * 0.5D - bounds.getWidth();

		g.setPaint(this.getForeground());
		// The baseline at 9 keeps the text inside the 12-pixel top margin.
		g.drawString(
			label,
			(float)(pos),
			9.0F);
	};
}
