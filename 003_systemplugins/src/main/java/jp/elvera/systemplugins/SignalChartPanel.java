/*
 * Draws one search result as a line chart of gene signals above rows of coloured parameter cells,
 * and records each cell's rectangle and value text in tooltipIndex for the mouse listener.
 * paintComponent renders into an image that is cached until the width changes:
 * computeLabelAreaWidth fixes the label column first, then parameters, axes and correlation are
 * painted. Chart points and cells share one horizontal grid: the width right of the label column
 * is split by the first parameter's value count, and each point sits at its column's centre.
 */
package jp.elvera.systemplugins;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JPanel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.LinearAxisModel;
import jp.elvera.framework.ui.ColorUtils;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.chart.IChartPanel;
import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterGson;
import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterValueGson;

import org.apache.commons.lang3.Range;

final class SignalChartPanel extends JPanel {
  private static final int PLOT_TOP = 12;  // [px]
  /**
   * The plot spans y 12 to 132; the cell rows start 10 px below it, at 142.
   */
  private static final int PLOT_HEIGHT = 120;
  private static final int ROW_HEIGHT = 20;
  private static final int LABEL_GAP = 3;

  private static final int TICK_LENGTH = 5;  // [px]
  private static final int LABEL_OFFSET = 5;  // [px]
  private static final int AXIS_GAP = 3;  // [px]
  private static final int INSET = 3;  // [px]

  private final Stroke RULE_LINE_STROKE = new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  private final Stroke SIGNAL_LINE_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

  private final List<ParameterGson> parameters;
  /**
   * Per gene, one or more value series indexed like the columns; NaN marks a missing value.
   */
  private final Map<String, List<List<Float>>> signals;
  /**
   * NaN suppresses the r label.
   */
  private final float correlation;

  /**
   * Width the cached image was drawn for; any other width forces a redraw.
   */
  private int lastWidth;  // [px]
  private BufferedImage imageCache;

  /**
   * Rebuilt together with the image: paintComponent clears it, drawValueCell fills it, and
   * ChartMouseMotionListener reads it.
   */
  final Map<Rectangle2D, String> tooltipIndex = new HashMap<>();
  final SeriesResultPanel resultPanel;

  SignalChartPanel(SeriesResultPanel resultPanel, List parameters, Map signals, float correlation) {
    this.resultPanel = resultPanel;
    this.parameters = parameters;
    this.signals = signals;
    this.correlation = correlation;

    // The height is fixed to the plot, a 10 px gap and one 20 px row per parameter; for example, 3
    // parameters give 12 + 120 + 10 + 60 = 202.
    var preferredHeight = PLOT_TOP + PLOT_HEIGHT + 10 + parameters.size() * ROW_HEIGHT;
    this.setMinimumSize(new Dimension(0, preferredHeight));
    this.setMaximumSize(new Dimension(Integer.MAX_VALUE, preferredHeight));
    // Only the height is forced; the preferred width stays whatever the panel already reported.
    this.setPreferredSize(new Dimension(this.getPreferredSize().width, preferredHeight));

    this.addMouseMotionListener(new ChartMouseMotionListener(this, resultPanel));
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);

    var width = this.getWidth();
    // Only a missing image or a width change triggers a rebuild; the size limits set in the
    // constructor hold the height.
    if (Objects.isNull(this.imageCache) || this.lastWidth != width) {
      // Cleared before redrawing so rectangles from the old width do not linger.
      this.tooltipIndex.clear();
      // Translucent, so the background painted by super shows through the areas left undrawn.
      this.imageCache = this.getGraphicsConfiguration().createCompatibleImage(this.getWidth(), this.getHeight(), Transparency.TRANSLUCENT);
      var g = this.imageCache.createGraphics();

      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);  // Always antialias the text.
      g.setStroke(RULE_LINE_STROKE);
      // Set before any measuring, because every width measured below depends on this font.
      g.setFont(g.getFont().deriveFont(10f));

      // Computes the width of the label area left of the cells.
      var labelAreaWidth = this.computeLabelAreaWidth(g);

      this.drawParameters(g, labelAreaWidth);
      this.drawAxes(g, labelAreaWidth);
      this.drawCorrelation(g, labelAreaWidth);

      g.dispose();

      this.lastWidth = width;
    }
    // Drawn through a copy, so the caller's graphics stays usable for the border and children.
    graphics = graphics.create();
    graphics.drawImage(this.imageCache, 0, 0, null);
    graphics.dispose();
  }

  /**
   * Returns the label column width. It starts at the widest parameter name and widens 1 px at a
   * time until the space left of the first point (label column, AXIS_GAP and half a column) holds
   * the widest axis label plus gap and tick. For example, with width 400, 4 columns, 50 px names
   * and labels needing 120 px, it stops at 77, where 77 + 3 + (400 − 80) / 8 = 120.
   */
  private double computeLabelAreaWidth(Graphics2D g) {
    var width = this.getWidth();
    var minimumWidth = width - AXIS_GAP;

    var maximumWidth = this.parameters.stream()
        .mapToDouble(parameter -> FrameworkComponentUtilities.getStringBounds(parameter.name, g).getWidth())
        .max()
        .orElse(minimumWidth);
    // With no axis to draw, the label area is as wide as the widest name, so the cells keep their
    // width.
    var axisModel = this.createAxisModel();
    if (Objects.isNull(axisModel)) {
      return maximumWidth;
    }

    var tickWidth = Stream.of(axisModel.getMax(), axisModel.getMin())
        .mapToDouble(value -> {
          var text = IChartPanel.DECIMAL_FORMAT.format(value);
          var bounds = FrameworkComponentUtilities.getStringBounds(text, g);
          return bounds.getWidth();
        })
        .max()
        .orElse(0) + AXIS_GAP + TICK_LENGTH;
    var requiredWidth = maximumWidth;

    // The first parameter's value count sets the column count, as it does in drawAxes and
    // drawCorrelation.
    var intervalCount = this.parameters.get(0).values.size();
    while (true) {
      if (tickWidth <= requiredWidth + AXIS_GAP + (width - requiredWidth - AXIS_GAP) / intervalCount * 0.5) {
        break;
      }
      requiredWidth += 1;
    }

    return requiredWidth;
  }

  private void drawParameters(Graphics2D g, double width) {
    // Each name call moves y to the bottom of its 20 px row, where that row's cells are then
    // drawn.
    var y = (double) PLOT_TOP + PLOT_HEIGHT + 10;
    for (var parameter : this.parameters) {
      y = this.drawParameterName(g, parameter.name, y, width);
      // Cells start AXIS_GAP right of the label column, and this parameter's own value count
      // divides the remaining width.
      this.drawValueCells(g, y, width + AXIS_GAP, parameter.values);
    }
  }

  private double drawParameterName(Graphics2D g, String text, double y, double width) {
    var bounds = FrameworkComponentUtilities.getStringBounds(text, g);
    y += ROW_HEIGHT;

    g.setPaint(this.getForeground());
    // Right-aligned to the edge of the label column.
    g.drawString(text, (float) (width - bounds.getWidth()), (float) (y - this.textBaselineOffset(g)));
    return y;
  }

  private void drawValueCells(Graphics2D g, double y, double x, List<ParameterValueGson> parameterValues) {
    var valueCount = parameterValues.size();
    // For example, width 400 and x 80 with 4 values give 80 px cells.
    var width = (this.getWidth() - x) / valueCount;

    for (var i = 0; i < valueCount; i++) {
      this.drawValueCell(g, x + width * i, y, width, parameterValues.get(i));
    }
  }

  private void drawValueCell(Graphics2D g, double x, double y, double width, ParameterValueGson parameterValue) {
    var color = new Color(parameterValue.color);

    g.setPaint(color);
    // Covers the row ending at y; the same rectangle serves as the tooltip key.
    var cellBounds = new Rectangle2D.Double(x, y - ROW_HEIGHT, width, ROW_HEIGHT);
    this.tooltipIndex.put(cellBounds, parameterValue.value);
    g.fill(cellBounds);

    g.setPaint(ColorUtils.createReadableForegroundFor(color));
    // Text too long for the cell is shortened, then centred horizontally in a colour readable
    // against the fill.
    var text = FrameworkComponentUtilities.getOmittedString(parameterValue.value, g, width);
    var bounds = FrameworkComponentUtilities.getStringBounds(text, g);
    g.drawString(text, (float) (x + (width - bounds.getWidth()) * 0.5), (float) (y - this.textBaselineOffset(g)));
  }

  private double textBaselineOffset(Graphics2D g) {
    var metrics = g.getFontMetrics();
    // Half of height minus leading; subtracting it from a row's bottom gives that row's text
    // baseline.
    return (metrics.getHeight() - metrics.getLeading()) * 0.5;
  }

  private void drawAxes(Graphics2D g, double width) {
    var axisModel = this.createAxisModel();
    if (Objects.isNull(axisModel)) {
      return;
    }

    var containerWidth = this.getWidth();
    // Same split as the cells, so firstX and lastX are the centres of the first and last columns;
    // for example, width 400, labels 77 and 4 columns give interval 80, firstX 120 and lastX 360.
    var intervalWidth = (containerWidth - width - AXIS_GAP) / this.parameters.get(0).values.size();
    var halfIntervalWidth = intervalWidth * 0.5;
    var firstX = width + AXIS_GAP + halfIntervalWidth;
    var lastX = containerWidth - halfIntervalWidth;

    // The background is painted first and the signals last, so the lines lie over the grid.
    this.fillPlotBackground(g, firstX, lastX);
    this.drawMinorTicks(g, axisModel.getMinorTickLocations(), firstX, lastX);
    this.drawMajorTicks(g, axisModel.getMajorTickLocations(), firstX, lastX);
    this.drawAxisLabels(g, axisModel, firstX);
    this.drawAxisLines(g, intervalWidth, firstX);
    this.drawSignalLines(g, axisModel, intervalWidth, firstX);
  }

  /**
   * Spans the smallest to largest non-NaN value over all genes and series; with no such value it
   * returns null, and callers skip the axis.
   */
  private LinearAxisModel createAxisModel() {
    // Computes the range from the observed values.
    var targetValues = this.signals.values().stream()
        .flatMap(List::stream)
        .flatMap(List::stream)
        .filter(value -> !value.isNaN())
        .collect(Collectors.toList());
    var maximumValue = targetValues.stream().mapToDouble(Float::floatValue).max();
    var minimumValue = targetValues.stream().mapToDouble(Float::floatValue).min();
    if (!maximumValue.isPresent()) {
      return null;
    }

    var axisRange = Range.between((float) minimumValue.getAsDouble(), (float) maximumValue.getAsDouble());
    return new LinearAxisModel.Builder(axisRange).build();
  }

  private void fillPlotBackground(Graphics2D g, double firstX, double lastX) {
    g.setPaint(Color.white);
    g.fill(new Rectangle2D.Double(firstX, PLOT_TOP, lastX - firstX, PLOT_HEIGHT));
  }

  private void drawMinorTicks(Graphics2D g, float[] locations, double firstX, double lastX) {
    g.setPaint(IChartPanel.MINOR_LINE_COLOR);
    // Skips the first and last minor locations; each location p maps to y = 12 + 120p.
    for (var i = 1; i < locations.length - 1; i++) {
      var percentage = locations[i];
      g.draw(new Line2D.Double(firstX, PLOT_TOP + percentage * PLOT_HEIGHT, lastX, PLOT_TOP + percentage * PLOT_HEIGHT));
    }
  }

  private void drawMajorTicks(Graphics2D g, float[] locations, double firstX, double lastX) {
    g.setPaint(IChartPanel.MAJOR_LINE_COLOR);
    for (var i = 0; i < locations.length; i++) {
      var percentage = locations[i];
      var x = firstX;
      // The outermost major lines start TICK_LENGTH left of the first point, forming ticks beside
      // the axis labels.
      if (i == 0 || i == locations.length - 1) {
        x -= TICK_LENGTH;
      }
      g.draw(new Line2D.Double(x, PLOT_TOP + percentage * PLOT_HEIGHT, lastX, PLOT_TOP + percentage * PLOT_HEIGHT));
    }
  }

  private void drawAxisLabels(Graphics2D g, LinearAxisModel axisModel, double firstX) {
    g.setPaint(this.getForeground());
    var metrics = g.getFontMetrics();
    // Each baseline drops by descent plus leading below the edge it labels.
    var offset = metrics.getDescent() + metrics.getLeading();

    var maximumRawLabel = IChartPanel.DECIMAL_FORMAT.format(axisModel.getMax());
    var maximumLabelBounds = FrameworkComponentUtilities.getStringBounds(maximumRawLabel, g);
    // Right-aligned to end 1 px short of the gap and tick space left of the first point.
    g.drawString(maximumRawLabel, (float) (firstX - AXIS_GAP - LABEL_OFFSET - maximumLabelBounds.getWidth() - 1), PLOT_TOP + offset);

    var minimumRawLabel = IChartPanel.DECIMAL_FORMAT.format(axisModel.getMin());
    var minimumLabelBounds = FrameworkComponentUtilities.getStringBounds(minimumRawLabel, g);
    g.drawString(minimumRawLabel, (float) (firstX - AXIS_GAP - LABEL_OFFSET - minimumLabelBounds.getWidth() - 1), PLOT_TOP + PLOT_HEIGHT + offset);
  }

  private void drawAxisLines(Graphics2D g, double intervalWidth, double firstX) {
    g.setPaint(IChartPanel.MAJOR_LINE_COLOR);
    g.draw(new Line2D.Double(firstX, PLOT_TOP, firstX, PLOT_TOP + PLOT_HEIGHT + TICK_LENGTH));

    // Add a line at the last position.
    var lastX = this.getWidth() - intervalWidth * 0.5;
    g.draw(new Line2D.Double(lastX, PLOT_TOP, lastX, PLOT_TOP + PLOT_HEIGHT + TICK_LENGTH));
  }

  private void drawSignalLines(Graphics2D g, LinearAxisModel axisModel, double intervalWidth, double firstX) {
    var preference = SubioPlatform.getInstance().getPreferenceManager().getPlatformPreference();

    g.setStroke(SIGNAL_LINE_STROKE);

    var genes = new ArrayList<String>(this.resultPanel.result.genes);
    var genePaintIndex = new HashMap<String, Paint>(this.signals.size());
    // With two or more genes the order is reversed, and the new first gene takes the upper colour
    // and the second the lower; for example, [A, B] makes B upper and A lower, with A drawn last,
    // on top. A single gene takes the lower colour.
    if (1 < genes.size()) {
      Collections.reverse(genes);
      genePaintIndex.put(genes.get(0), preference.getUpperColor());
      genePaintIndex.put(genes.get(1), preference.getLowerColor());
    } else {
      genePaintIndex.put(genes.get(0), preference.getLowerColor());
    }

    genes.stream()
        .filter(this.signals::containsKey)
        .forEach(gene -> {
          g.setPaint(genePaintIndex.get(gene));
          this.signals.get(gene).forEach(values -> {
            // Each segment joins points i − 1 and i and is left out when either end is NaN, so one
            // missing value opens a gap on both sides.
            var v0 = values.get(0);
            for (int i = 1, s = values.size(); i < s; i++) {
              var v1 = values.get(i);
              if (Stream.of(v0, v1).noneMatch(f -> f.isNaN())) {
                // x steps one interval per point; y = 12 + (1 − location) · 120 puts location 1 at
                // the plot top, so 0.25 gives 102.
                g.draw(new Line2D.Double(
                    firstX + intervalWidth * (i - 1),
                    PLOT_TOP + (1 - axisModel.valueToLocation(v0)) * PLOT_HEIGHT,
                    firstX + intervalWidth * i,
                    PLOT_TOP + (1 - axisModel.valueToLocation(v1)) * PLOT_HEIGHT));
              }
              v0 = v1;
            }
          });
        });
  }

  private void drawCorrelation(Graphics2D g, double width) {
    if (Float.isNaN(this.correlation)) {
      return;
    }

    var text = String.format("r = %1$.3f", this.correlation);
    var bounds = FrameworkComponentUtilities.getStringBounds(text, g);
    var containerWidth = this.getWidth();
    // The text's right edge sits at the last column's centre, on the last axis line.
    var x = containerWidth - (containerWidth - width - AXIS_GAP) / this.parameters.get(0).values.size() * 0.5 - bounds.getWidth();

    g.setPaint(this.getForeground());
    // Baseline 9 keeps the text just above the plot top at 12.
    g.drawString(text, (float) x, 9);
  }

}
