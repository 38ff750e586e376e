/*
 * Base for buttons that save a subclass's entry set as a new region. A save dialog asks for a
 * place in the region tree. A region is then built from the entries, marked valued when any entry
 * has a score, and added to the tree.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.RegionChooser;

/**
 * Region保存アクションの親クラスです。
 * 対象のエントリで新しいRegionオブジェクトを作成し、指定されたRegion配下に保存するアクションです。
 */
abstract class AbstractSaveRegionAction extends AbstractAction {

	final RegionScoreFilterPlugin owner;

	/**
	 * コンストラクタです。
	 * @param name
	 */
	AbstractSaveRegionAction (final RegionScoreFilterPlugin owner, final String name) {
		super(name);
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed (ActionEvent evt) {
		final IRegionTree treeModel = SubioPlatform.getInstance().getRegionManager().getRegionTree();

		// choose a Region.
		final RegionChooser chooser = new RegionChooser(treeModel);
		// Cancelling, or approving without a chosen path, leaves the tree unchanged.
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(this.owner.frame)) {
			return;
		}
		final TreePath path = chooser.getSelectedPath();
		if (path == null) {
			return;
		}

		// The region is named after the text of the chosen path's last element and added under
		// that element's parent. For example, the path root, A, New gives a region "New" under A.
		final RegionImpl region = new RegionImpl(null, path.getLastPathComponent().toString());
		boolean valued = false;
		// define value
		final Set<IBiologicalEntry> target = this.getTargetEntrySet();
		// For example, scores NaN and 2.5 give valued true, while all NaN or an empty set give
		// false.
		for (final IBiologicalEntry entry : target) {
			if (!Float.isNaN(entry.getScore())) {
				valued = true;
				break;
			}
		}
		region.setEntries(target.toArray(new IBiologicalEntry[0]));
		region.setValued(valued);

		// store Region to TreeModel
		treeModel.add(region, (RegionItemTreeNode)path.getParentPath().getLastPathComponent());
	}

	/**
	 * このアクションを通して保存される生体エントリサブセットを取得します。
	 * @return 保存される生体エントリサブセット。
	 */
	abstract Set<IBiologicalEntry> getTargetEntrySet ();

}
