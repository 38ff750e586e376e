/*
 * Preview action that selects the entries the filter model reports as extracted. The base class
 * passes them to the region manager's selection model.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;
import java.util.Set;

import jp.elvera.framework.model.IBiologicalEntry;

/**
 * 抽出されるエントリを外部の選択に反映するPreviewアクションです。
 */
class PreviewSelectedAction extends AbstractPreviewAction {

	final RegionScoreFilterPlugin owner;
	
	/**
	 * コンストラクタです。
	 * @param owner
	 */
	PreviewSelectedAction (final RegionScoreFilterPlugin owner) {
		super(owner);
		this.owner =  Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see jp.elvera.systemplugins.regionscorefilter.AbstractPreviewAction#getTargetEntrySet()
	 */
	@Override
	Set<IBiologicalEntry> getTargetEntrySet () {
		return this.owner.filterModel.getExtractedEntries();
	}

}
