// Stand-in for the host program (not the host itself).
package jp.elvera.plugins.common;

import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * Takes a region list dropped from the host's trees (DnDUtils.TREE_PATH_ARRAY_FLAVOR, the last node's user object)
 * and sets it as the label's track. The 3-argument form also takes genome tables; the host's option flags are
 * otherwise not used by this stand-in.
 */
public class TrackLabelTransferHandler extends TransferHandler {
	private final TrackLabel label;
	private final boolean acceptTables;

	public TrackLabelTransferHandler(TrackLabel label, boolean option) {
		this.label = label;
		this.acceptTables = false;
	}

	public TrackLabelTransferHandler(TrackLabel label, boolean option, boolean tableOption) {
		this.label = label;
		this.acceptTables = true;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return track(support) != null;
	}

	@Override
	public boolean importData(TransferSupport support) {
		IGenomeTable track = track(support);
		if (track == null) {
			return false;
		}
		label.setTrack(track);
		return true;
	}

	private IGenomeTable track(TransferSupport support) {
		if (!support.isDataFlavorSupported(DnDUtils.TREE_PATH_ARRAY_FLAVOR)) {
			return null;
		}
		try {
			TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
			if (paths == null || paths.length != 1) {
				return null;
			}
			Object node = paths[0].getLastPathComponent();
			Object item = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
			return item instanceof IRegion || (acceptTables && item instanceof IGenomeTable) ? (IGenomeTable) item : null;
		} catch (Exception e) {
			return null;
		}
	}
}
