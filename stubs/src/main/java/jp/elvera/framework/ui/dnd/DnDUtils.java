// Stand-in for the host program: drag-and-drop helpers.
package jp.elvera.framework.ui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class DnDUtils {
	/** Transfer data: TreePath[] of the host's series and region trees (local to this JVM). */
	public static final DataFlavor TREE_PATH_ARRAY_FLAVOR = flavor();

	private DnDUtils() {
	}

	private static DataFlavor flavor() {
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreePath[].class.getName() + "\"");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Shows where the drop would go. */
	public static void showGhost(TransferHandler.TransferSupport support) {
		if (support.isDrop()) {
			support.setShowDropLocation(true);
		}
	}

	/** Lets the user reorder the list (a DefaultListModel) by dragging an item. */
	public static <T> JList<T> draggableList(JList<T> list) {
		list.setDragEnabled(true);
		list.setDropMode(DropMode.INSERT);
		list.setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getSourceActions(JComponent c) {
				return MOVE;
			}

			@Override
			protected Transferable createTransferable(JComponent c) {
				return new StringSelection(String.valueOf(list.getSelectedIndex()));
			}

			@Override
			public boolean canImport(TransferSupport support) {
				return support.isDrop() && support.getComponent() == list && list.getModel() instanceof DefaultListModel;
			}

			@Override
			public boolean importData(TransferSupport support) {
				if (!canImport(support)) {
					return false;
				}
				try {
					int from = Integer.parseInt((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor));
					int to = ((JList.DropLocation) support.getDropLocation()).getIndex();
					DefaultListModel<T> model = (DefaultListModel<T>) list.getModel();
					if (from < 0 || from == to || from + 1 == to) {
						return false;
					}
					// The item is inserted before the old entry is removed, so listeners see the move end with the removal.
					model.add(to, model.get(from));
					model.remove(to > from ? from : from + 1);
					list.setSelectedIndex(to > from ? to - 1 : to);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		});
		return list;
	}
}
