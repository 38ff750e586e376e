/*
 * Holds the horizontal and vertical axis models of one plot panel and applies value ranges to
 * them; only the vertical model can be swapped after construction.
 */
package jp.elvera.systemplugins.tssplot;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

class AxisModelPair {

	final AbstractPlotPanel owner;
	private SignalAxisModel xModel;
	private SignalAxisModel yModel;

	AxisModelPair(final AbstractPlotPanel owner, final SignalAxisModel xModel, final SignalAxisModel yModel) {
		this.owner = owner;
		this.xModel = xModel;
		this.yModel = yModel;
	}

	/**
	 * On a log axis the range minimum is replaced by minProtection and only the maximum is kept,
	 * so [-5, 100] with protection 0.1 becomes [0.1, 100].
	 */
	void applyRange(final SignalAxisModel axisModel,  final Range<Float> range, final float minProtection) {
		AbstractPlotPanel.logger.finer("in");
		if (axisModel.isLog()) {
			axisModel.setMinMax(Range.between(minProtection, range.getMaximum()));
		}
		else {
			axisModel.setMinMax(range);
		}
		AbstractPlotPanel.logger.fine("exit successfully");
	}

	SignalAxisModel getXModel() {
		return this.xModel;
	}

	SignalAxisModel getYModel() {
		return this.yModel;
	}

	void setYModel(final SignalAxisModel yModel) {
		this.yModel = yModel;
	}

}
