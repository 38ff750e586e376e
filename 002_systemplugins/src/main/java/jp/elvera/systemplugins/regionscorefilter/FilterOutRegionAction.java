/*
 * Action for the Filter Out button. It saves the entries that the filter model reports as filtered
 * out as a new region, using the dialog and tree steps of its base class.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;
import java.util.Set;

import jp.elvera.framework.model.IBiologicalEntry;

/**
 * 「Filter Out」ボタンに付与されるアクションです。
 */
class FilterOutRegionAction extends AbstractSaveRegionAction {

	final RegionScoreFilterPlugin owner;
	
	FilterOutRegionAction (final RegionScoreFilterPlugin owner) {
		super(owner, "Filter Out");
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.systemplugins.regionscorefilter.AbstractSaveRegionAction#getTargetEntrySet()
	 */
	@Override
	Set<IBiologicalEntry> getTargetEntrySet () {
		return this.owner.filterModel.getFilteredOutEntries();
	}

}
