package jp.elvera.systemplugins.tssplot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import jp.elvera.framework.model.SignalAxisModel;

/**
 * Double-clicking the vertical axis bar asks for its scale, linear or log, and hands the model to
 * the panel, which redraws with the new scale.
 */
class VerticalAxisClickListener extends MouseAdapter {

	private static final String LINEAR = "Linear";
	private static final String LOG = "Log";

	final AbstractPlotPanel panel;

	VerticalAxisClickListener(final AbstractPlotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}
		final SignalAxisModel model = panel.getVerticalAxisModel();
		final Object scale = JOptionPane.showInputDialog(e.getComponent(), "Scale:", "Vertical Axis",
				JOptionPane.PLAIN_MESSAGE, null, new String[] { LINEAR, LOG }, model.isLog() ? LOG : LINEAR);
		// Cancel keeps the axis as it is.
		if (scale == null) {
			return;
		}
		model.setLog(LOG.equals(scale));
		panel.setVerticalAxisModel(model);
	}
}
