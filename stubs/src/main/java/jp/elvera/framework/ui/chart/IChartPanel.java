// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.chart;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/** Shared chart constants. */
public interface IChartPanel {
	NumberFormat DECIMAL_FORMAT = new DecimalFormat("0.##");
	Color MINOR_LINE_COLOR = new Color(235, 235, 235);
	Color MAJOR_LINE_COLOR = new Color(200, 200, 200);
}
