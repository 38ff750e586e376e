/*
 * Converts between an axis model's upper bound and the text shown in or typed into a field, where
 * the word "max" stands for the model's own maximum; subclasses supply the model.
 */
package jp.elvera.systemplugins.tssplot;

import jp.elvera.framework.model.SignalAxisModel;

import org.apache.commons.lang3.Range;

abstract class MaxBound {
	final AxisControlPanel owner;
	MaxBound(final AxisControlPanel owner) {
		this.owner = owner;
	}
	
	abstract SignalAxisModel getModel();
	
	String formatBound(final Range<Float> range) {
		final SignalAxisModel model = getModel();
		float max = range.getMaximum();
		final String text;
		// Prints "max" only while the flag is set and the range top still equals the model
		// maximum.
		if (model.isMaxUsed() && model.getMax() == max) {
			text = "max";
		}
		else {
			text = AbstractPlotPanel.valueFormat.format(max);
		}
		return text;
	}

	/**
	 * Commas are stripped first, so "1,250" yields [scopeMin, 1250]; unparseable text leaves the
	 * flag cleared and falls back to the whole scope.
	 */
	Range<Float> parseBound(final String valueString) {
		final SignalAxisModel model = getModel();
		Range<Float> range;
		if (valueString.equals("max")) {
			model.setMaxUsed(true);
			range = model.getScope();
		}
		else {
			model.setMaxUsed(false);
			try {
				final float maxValue = Float.parseFloat(valueString.replaceAll(",", ""));
				range = Range.between(model.getScopeMin(), maxValue);
			}
			catch (Exception exception) {
				range = model.getScope();
			}
		}
		return range;
	}
}
