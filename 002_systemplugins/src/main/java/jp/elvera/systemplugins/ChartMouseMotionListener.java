package jp.elvera.systemplugins;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/**
 * A listener which updates tooltips over chart panel.
 */
class ChartMouseMotionListener extends MouseMotionAdapter{

	/**
	 * Chart panel which works with this listener.
	 */
	final SignalChartPanel chartPanel;

	/**
	 * Constructs {@code ChartMouseMotionListener}.
	 * @param chartPanel a chart panel which works with this listener
	 * @throws NullPointerException {@code chartPanel} is {@code null}
	 */
	ChartMouseMotionListener(final SignalChartPanel chartPanel){
		this.chartPanel = Objects.requireNonNull(chartPanel);
	};

	/**
	 * Shows the value of the parameter cell under the mouse as a tooltip.
	 * @param event a mouse event informs the mouse position in the chart panel
	 */
	@Override
	public void mouseMoved(final MouseEvent event) {

		// The cell rectangles do not overlap, so at most one matches and findFirst's order does
		// not matter.
		final int x = event.getX();
		final int y = event.getY();

		//No tooltip above the bottom of the chart frame
		if(y < 137) {
			// 137 is CHART_TOP_MARGIN + CHART_HEIGHT + TICK_LENGTH (12 + 120 + 5), the bottom of
			// the frame lines. Only the parameter rows below it carry tips.
			this.chartPanel.setToolTipText(null);
			return;
		};

		//Updates tip string
		this.chartPanel.setToolTipText(this.chartPanel.tooltipIndex
			.keySet()
			.stream()
			.filter(r -> r.contains(x, y))
			.map(this.chartPanel.tooltipIndex::get)
			.findFirst()
			.orElse(null));
	};
}
