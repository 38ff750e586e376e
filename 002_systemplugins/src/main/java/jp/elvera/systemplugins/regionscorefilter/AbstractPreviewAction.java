/*
 * Base for the Preview buttons. On click it replaces the region manager's entry selection with the
 * entries that a subclass returns from getTargetEntrySet().
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.IBiologicalEntry;

/**
 * Preview系アクションの親クラスです。
 * 対象のエントリを外部の選択として設定します。
 */
abstract class AbstractPreviewAction extends AbstractAction {

	final RegionScoreFilterPlugin owner;

	/**
	 * コンストラクタです。
	 */
	AbstractPreviewAction (final RegionScoreFilterPlugin owner) {
		super("Preview");
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed (final ActionEvent evt) {
		final BiologicalEntrySelectionModel model = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		final Set<BiologicalEntrySelection> selection = new HashSet<>();
		for (final IBiologicalEntry entry : this.getTargetEntrySet()) {
			selection.add(new BiologicalEntrySelection(entry));
		}
		// With no selection model nothing is applied, though the set above is still built.
		if (model != null) {
			// The whole target set goes in one call, and an empty set gives an empty selection.
			model.setSelection(selection.toArray(new BiologicalEntrySelection[0]));
		}
	}
	
	abstract Set<IBiologicalEntry> getTargetEntrySet ();

}
