// Stand-in for the host program: a signal axis: a linear and a log model, one of them in use.
package jp.elvera.framework.model;

import org.apache.commons.lang3.Range;

public class SignalAxisModel {
	private final LinearAxisModel linear;
	private final LogAxisModel log;
	private boolean logScale;
	private String title;
	private final java.util.List<Runnable> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public SignalAxisModel(LinearAxisModel linear, LogAxisModel log, boolean logScale, String title) {
		this.linear = linear;
		this.log = log;
		this.logScale = logScale;
		this.title = title;
	}

	private AxisModel model() {
		return (logScale && log != null) || linear == null ? log : linear;
	}

	public boolean isLog() {
		return model() == log;
	}

	public void setLog(boolean logScale) {
		this.logScale = logScale;
		changeListeners.forEach(Runnable::run);
	}

	/** Stand-in member: runs the listener after the range, scope or scale changed (the axis bar repaints). */
	public void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float valueToLocation(float value) {
		return model().valueToLocation(value);
	}

	public float getMin() {
		return model().getMin();
	}

	public float getMax() {
		return model().getMax();
	}

	public boolean isMinUsed() {
		return model().isMinUsed();
	}

	public boolean isMaxUsed() {
		return model().isMaxUsed();
	}

	public void setMinUsed(boolean value) {
		forBoth(m -> m.setMinUsed(value));
	}

	public void setMaxUsed(boolean value) {
		forBoth(m -> m.setMaxUsed(value));
	}

	public Range<Float> getScope() {
		return model().getScope();
	}

	public float getScopeMin() {
		return model().getScopeMin();
	}

	public float getScopeMax() {
		return model().getScopeMax();
	}

	public void setMinMax(Range<Float> range) {
		forBoth(m -> m.setMinMax(range));
	}

	public void setScope(Range<Float> range) {
		forBoth(m -> m.setScope(range));
	}

	public float[] getMajorTickLocations() {
		return model().getMajorTickLocations();
	}

	public float[] getMinorTickLocations() {
		return model().getMinorTickLocations();
	}

	private void forBoth(java.util.function.Consumer<AxisModel> action) {
		if (linear != null) {
			action.accept(linear);
		}
		if (log != null) {
			action.accept(log);
		}
		changeListeners.forEach(Runnable::run);
	}
}
