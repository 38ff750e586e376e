/*
 * Immutable pairing of a query entry with the reference entry it was measured against, plus the
 * strand-aware signed distance computed by TssPlotWorker, where negative values lie upstream.
 */
package jp.elvera.systemplugins.tssplot;

import jp.elvera.framework.model.IBiologicalEntry;

public class TssHit {

	private final float distance;
	private final IBiologicalEntry queryEntry;
	private final IBiologicalEntry referenceEntry;

	TssHit(final float distance, final IBiologicalEntry queryEntry, final IBiologicalEntry referenceEntry) {
		this.distance = distance;
		this.queryEntry = queryEntry;
		this.referenceEntry = referenceEntry;
	}

	public float getDistance() {
		return this.distance;
	}

	public IBiologicalEntry getQueryEntry() {
		return this.queryEntry;
	}

	public IBiologicalEntry getReferenceEntry() {
		return this.referenceEntry;
	}

}
