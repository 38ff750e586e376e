/*
 * Sets the chart panel's tooltip to the value text of the cell under the pointer, looked up in its
 * tooltipIndex, and clears the tooltip above the cell rows.
 */
package jp.elvera.systemplugins;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ChartMouseMotionListener extends MouseMotionAdapter {
  final SeriesResultPanel resultPanel;
  final SignalChartPanel chartPanel;

  ChartMouseMotionListener(SignalChartPanel chartPanel, SeriesResultPanel resultPanel) {
    this.chartPanel = chartPanel;
    this.resultPanel = resultPanel;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    var x = e.getX();
    var y = e.getY();
    if (y < 137) {  // PLOT_TOP + PLOT_HEIGHT + 5 = 137
      this.chartPanel.setToolTipText(null);
      return;
    }

    // The first indexed rectangle that contains the point wins; when none does, null removes the
    // tooltip.
    this.chartPanel.setToolTipText(this.chartPanel.tooltipIndex.keySet().stream()
        .filter(rect -> rect.contains(x, y))
        .map(this.chartPanel.tooltipIndex::get)
        .findFirst()
        .orElse(null));
  }
}
