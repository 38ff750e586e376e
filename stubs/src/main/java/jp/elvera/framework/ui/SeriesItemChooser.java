// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * A modal dialog (name "seriesItemChooser") with a tree (name "tree") of a host tree's live nodes, buttons "OK" and
 * "Cancel", and on saving in ITEM mode a name field (name "name"). In FOLDER mode a folder is chosen; in ITEM mode
 * saving gives the folder's path plus the typed name as last element, opening gives the chosen node's path.
 */
public abstract class SeriesItemChooser {
	public enum SelectionMode {
		FOLDER, ITEM
	}

	private SelectionMode selectionMode = SelectionMode.ITEM;
	private TreePath selectedPath;
	private String itemName = "";

	/** The root node of the tree to choose from. */
	protected abstract TreeNode getRoot();

	/** Whether the node is a folder (the root counts as one); here a node of a series' tree. */
	protected boolean isFolder(TreeNode node) {
		return node.getParent() == null || ((SeriesItemTreeNode) node).getKind() == SeriesItemTreeNode.Kind.FOLDER;
	}

	public void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	public TreePath getSelectedPath() {
		return selectedPath;
	}

	public void setSelectedPath(TreePath selectedPath) {
		this.selectedPath = selectedPath;
	}

	protected void setItemName(String itemName) {
		this.itemName = itemName == null ? "" : itemName;
	}

	public int showOpenDialog(Component parent) {
		return showDialog(parent, "Open", false);
	}

	public int showSaveDialog(Component parent) {
		return showDialog(parent, "Save", true);
	}

	private int showDialog(Component parent, String title, boolean save) {
		boolean naming = save && selectionMode == SelectionMode.ITEM;
		Window owner = parent == null ? null : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setName("seriesItemChooser");
		TreeNode root = getRoot();
		DefaultTreeModel model = new DefaultTreeModel(root);
		JTree tree = new JTree(model);
		tree.setName("tree");
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		TreeNode start = selectedPath == null || selectedPath.getPathCount() == 0 ? null
				: (TreeNode) selectedPath.getLastPathComponent();
		TreePath startPath = new TreePath(model.getPathToRoot(isUnder(start, root) ? start : root));
		tree.setSelectionPath(startPath);
		tree.scrollPathToVisible(startPath);
		JTextField nameField = new JTextField(itemName, 25);
		nameField.setName("name");
		JButton ok = new JButton("OK");
		ok.setName("ok");
		JButton cancel = new JButton("Cancel");
		cancel.setName("cancel");
		int[] result = { JFileChooser.CANCEL_OPTION };
		Runnable update = () -> ok.setEnabled(choose(tree.getSelectionPath(), naming, nameField.getText()) != null);
		tree.addTreeSelectionListener(e -> update.run());
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				update.run();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				update.run();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		ok.addActionListener(e -> {
			selectedPath = choose(tree.getSelectionPath(), naming, nameField.getText());
			result[0] = JFileChooser.APPROVE_OPTION;
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		update.run();
		JPanel south = new JPanel(new BorderLayout());
		if (naming) {
			JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			namePanel.add(new JLabel("Name:"));
			namePanel.add(nameField);
			south.add(namePanel, BorderLayout.NORTH);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancel);
		buttons.add(ok);
		south.add(buttons, BorderLayout.SOUTH);
		dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setSize(400, 450);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		return result[0];
	}

	private static boolean isUnder(TreeNode node, TreeNode root) {
		for (TreeNode n = node; n != null; n = n.getParent()) {
			if (n == root) {
				return true;
			}
		}
		return false;
	}

	/** The path the dialog would return for this tree selection, or null if it is not a valid choice. */
	private TreePath choose(TreePath selection, boolean naming, String name) {
		if (selection == null) {
			return null;
		}
		TreeNode node = (TreeNode) selection.getLastPathComponent();
		if (naming) {
			TreePath folder = isFolder(node) ? selection : selection.getParentPath();
			return name.isBlank() || folder == null ? null : folder.pathByAddingChild(new NewItem(name.trim()));
		}
		return selectionMode == SelectionMode.FOLDER && !isFolder(node) ? null : selection;
	}

	/** The last element of a path to an item still to be created: toString() is its name. */
	private static final class NewItem {
		private final String name;

		NewItem(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
