/*
 * Action for the Extract button. It saves the entries that the filter model reports as extracted
 * as a new region, using the dialog and tree steps of its base class.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;
import java.util.Set;

import jp.elvera.framework.model.IBiologicalEntry;

/**
 * 「Extract」ボタンに付与されるアクションです。
 */
class ExtractRegionAction extends AbstractSaveRegionAction {

	final RegionScoreFilterPlugin owner;
	
	ExtractRegionAction (final RegionScoreFilterPlugin owner) {
		super(owner, "Extract");
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.systemplugins.regionscorefilter.AbstractSaveRegionAction#getTargetEntrySet()
	 */
	@Override
	Set<IBiologicalEntry> getTargetEntrySet () {
		return this.owner.filterModel.getExtractedEntries();
	}

}
