/*
 * Converts between an axis model's lower bound and field text, where the word "min" stands for the
 * model's own minimum; subclasses supply the model.
 */
package jp.elvera.systemplugins.tssplot;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MinBound {

	final AxisControlPanel owner;

	MinBound(final AxisControlPanel owner) {
		this.owner = owner;
	}

	abstract SignalAxisModel getModel();
	
	String formatBound(final Range<Float> range) {
		final SignalAxisModel model = getModel();
		float min = range.getMinimum();
		final String text;
		// Prints "min" only while the flag is set and the range bottom still equals the model
		// minimum.
		if (model.isMinUsed() && model.getMin() == min) {
			text = "min";
		}
		else {
			text = AbstractPlotPanel.valueFormat.format(min);
		}
		return text;
	}

	/**
	 * Commas are stripped first, so "-1,000" yields [-1000, scopeMax]; unparseable text leaves the
	 * flag cleared and falls back to the whole scope.
	 */
	Range<Float> parseBound(final String valueString) {
		final SignalAxisModel model = getModel();
		Range<Float> range;
		if (valueString.equals("min")) {
			model.setMinUsed(true);
			range = model.getScope();
		}
		else {
			model.setMinUsed(false);
			try {
				final float minValue = Float.parseFloat(valueString.replaceAll(",", ""));
				range = Range.between(minValue, model.getScopeMax());
			}
			catch (Exception exception) {
				range = model.getScope();
			}
		}
		return range;
	}
}
