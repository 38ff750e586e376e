// Stand-in for the host program: its start and main window (organisms and series, the series' trees, regions, genome tables, Plug-ins menu).
package jp.elvera.framework;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.event.BiologicalEntrySelectionEvent;
import jp.elvera.framework.event.BiologicalEntrySelectionListener;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.DefaultBiologicalTableManager;
import jp.elvera.framework.model.DefaultRegionManager;
import jp.elvera.framework.model.DefaultSeriesManager;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;
import jp.elvera.framework.plugin.AbstractPluginLoader;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.plugin.IPlugin;
import jp.elvera.framework.ui.dnd.DnDUtils;
import jp.elvera.systemplugins.SystemPluginsLoader;

public class Main {
	private final SubioPlatform platform = SubioPlatform.getInstance();
	private final DefaultSeriesManager seriesManager = (DefaultSeriesManager) platform.getSeriesManager();
	private final DefaultRegionManager regionManager = (DefaultRegionManager) platform.getRegionManager();
	private final DefaultBiologicalTableManager tableManager = (DefaultBiologicalTableManager) platform.getBiologicalTableManager();
	private final JTree seriesTree = tree();
	private final JTree listTree = tree();
	private final JTree pathwayTree = tree();
	private final JTree datasetTree = tree();
	private final JTree regionTree = tree();
	private final JTree tableTree = tree();
	private final JTable regionEntries = entryTable();
	private final JTable tableEntries = entryTable();
	private final JLabel status = new JLabel(" ");
	private IBiologicalEntry[] shownRegionEntries = new IBiologicalEntry[0];
	private boolean updating;

	/** Starts the stand-in on a data file: loads it, then opens the main window. */
	public static void main(String[] args) throws IOException, InterruptedException, InvocationTargetException {
		if (args.length != 1) {
			System.err.println("Usage: Main <data.json>");
			System.exit(2);
		}
		try (Reader reader = Files.newBufferedReader(Path.of(args[0]))) {
			SubioPlatform.getInstance().load(reader);
		}
		SwingUtilities.invokeAndWait(() -> new Main().open(new SystemPluginsLoader()));
	}

	private static JTree tree() {
		JTree tree = new JTree(new DefaultMutableTreeNode());
		tree.setDragEnabled(true);
		tree.setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			@Override
			protected Transferable createTransferable(JComponent c) {
				TreePath[] paths = ((JTree) c).getSelectionPaths();
				return paths == null ? null : new Transferable() {
					@Override
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] {DnDUtils.TREE_PATH_ARRAY_FLAVOR};
					}

					@Override
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DnDUtils.TREE_PATH_ARRAY_FLAVOR.equals(flavor);
					}

					@Override
					public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
						if (!isDataFlavorSupported(flavor)) {
							throw new UnsupportedFlavorException(flavor);
						}
						return paths;
					}
				};
			}
		});
		return tree;
	}

	private static JTable entryTable() {
		JTable table = new JTable(new DefaultTableModel(new Object[] {"Chrom", "Start", "End", "Strand", "Name", "Score"}, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		table.setFillsViewportHeight(true);
		return table;
	}

	private static void fill(JTable table, IBiologicalEntry[] entries) {
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		model.setRowCount(0);
		for (IBiologicalEntry e : entries) {
			model.addRow(new Object[] {e.getChrom(), e.getStart(), e.getEnd(), e.getStrand(), e.getName(), e.getScore()});
		}
	}

	private static JSplitPane split(JComponent top, JComponent bottom) {
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(top), new JScrollPane(bottom));
		pane.setResizeWeight(0.5);
		return pane;
	}

	/** Fills the main window with the loader's Plug-ins menu and the panels, and shows it. */
	public void open(AbstractPluginLoader loader) {
		JFrame frame = platform.getMainFrame();
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("Plug-ins");
		for (IPlugin plugin : loader.loadPlugins()) {
			JMenuItem item = new JMenuItem(plugin.getLabel(), plugin.getLabelIcon());
			item.addActionListener(e -> {
				if (plugin instanceof IActionPlugin action) {
					action.execute(null);
				}
			});
			menu.add(item);
		}
		bar.add(menu);
		frame.setJMenuBar(bar);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Measurement Lists", new JScrollPane(listTree));
		tabs.addTab("Pathways", new JScrollPane(pathwayTree));
		tabs.addTab("Datasets", new JScrollPane(datasetTree));
		tabs.addTab("Regions", split(regionTree, regionEntries));
		tabs.addTab("Genome Tables", split(tableTree, tableEntries));
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(seriesTree), tabs);
		main.setDividerLocation(260);
		frame.getContentPane().removeAll();
		frame.getContentPane().add(main, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);

		onSelect(seriesTree, node -> {
			Object item = ((DefaultMutableTreeNode) node).getUserObject();
			if (item instanceof ISeries series) {
				seriesManager.load(series.getID());
			} else if (item instanceof IOrganism organism) {
				platform.getOrganismManager().setSelectedElement(organism);
			}
		});
		onSelect(listTree, node -> {
			SeriesItemTreeNode n = (SeriesItemTreeNode) node;
			if (n.isKindOfMeasurementList()) {
				seriesManager.getSelectedElement().select(seriesManager.getSelectedElement().getMeasurementList(n.getID()));
			}
		});
		onSelect(pathwayTree, node -> {
			SeriesItemTreeNode n = (SeriesItemTreeNode) node;
			if (n.isKindOfPathway()) {
				seriesManager.getSelectedElement().select(seriesManager.getSelectedElement().getPathway(n.getID()));
			}
		});
		onSelect(datasetTree, node -> {
			SeriesItemTreeNode n = (SeriesItemTreeNode) node;
			SeriesItemTreeNode datasetNode = n.getKind() == Kind.SAMPLE_GROUP ? (SeriesItemTreeNode) n.getParent() : n;
			seriesManager.setSelectedDataset(seriesManager.getSelectedElement().getDataset(datasetNode.getID()));
			refreshStatus();
		});
		onSelect(regionTree, node -> regionManager.setSelectedRegion(((RegionItemTreeNode) node).getRegion()));
		onSelect(tableTree, node -> {
			if (((DefaultMutableTreeNode) node).getUserObject() instanceof IBiologicalTable table) {
				tableManager.setSelectedElement(table);
				refresh();
			}
		});
		regionEntries.getSelectionModel().addListSelectionListener(e -> {
			if (!updating && !e.getValueIsAdjusting()) {
				int[] rows = regionEntries.getSelectedRows();
				BiologicalEntrySelectionModel model = regionManager.getSelectionModel();
				model.setSelection(Arrays.stream(rows).mapToObj(r -> new BiologicalEntrySelection(shownRegionEntries[r])).toArray(BiologicalEntrySelection[]::new));
				int lead = regionEntries.getSelectionModel().getLeadSelectionIndex();
				if (regionEntries.isRowSelected(lead)) {
					model.setActive(new BiologicalEntrySelection(shownRegionEntries[lead]));
				}
			}
		});
		regionManager.getSelectionModel().addSelectionListener(new BiologicalEntrySelectionListener() {
			@Override
			public void selectionChanged(BiologicalEntrySelectionEvent event) {
				SwingUtilities.invokeLater(Main.this::showEntrySelection);
			}

			@Override
			public void activeChanged(BiologicalEntrySelectionEvent event) {
			}
		});
		platform.addChangeListener(this::refresh);
		refresh();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				loader.dispose();
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(new Dimension(1000, 700));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private void onSelect(JTree tree, Consumer<TreeNode> action) {
		tree.addTreeSelectionListener(e -> {
			if (!updating && tree.getSelectionPath() != null) {
				try {
					action.accept((TreeNode) tree.getSelectionPath().getLastPathComponent());
				} catch (RuntimeException ex) {
					JOptionPane.showMessageDialog(tree, ex.toString(), "Host stand-in", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	/** Shows the tree with the given root, all expanded, with the node that matches selected. */
	private static void show(JTree tree, TreeNode root, java.util.function.Predicate<TreeNode> selected) {
		tree.setModel(new DefaultTreeModel(root));
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		for (TreeNode n : Collections.list(((DefaultMutableTreeNode) root).depthFirstEnumeration())) {
			if (selected.test(n)) {
				tree.setSelectionPath(new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(n)));
			}
		}
	}

	private void refresh() {
		updating = true;
		try {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("Organisms");
			for (IOrganism organism : platform.getOrganismManager().getList()) {
				DefaultMutableTreeNode o = new DefaultMutableTreeNode(organism);
				for (IPlatform p : organism.getPlatformList()) {
					DefaultMutableTreeNode pn = new DefaultMutableTreeNode(p);
					p.getSeriesList().forEach(s -> pn.add(new DefaultMutableTreeNode(s)));
					o.add(pn);
				}
				root.add(o);
			}
			ISeries series = seriesManager.getSelectedElement();
			IOrganism organism = platform.getOrganismManager().getSelectedElement();
			show(seriesTree, root, n -> {
				Object item = ((DefaultMutableTreeNode) n).getUserObject();
				return series != null ? item == series : item == organism && organism != null;
			});
			TreeNode empty = new DefaultMutableTreeNode("No series");
			show(listTree, series == null ? empty : series.getMeasurementListTreeNode(),
					n -> n instanceof SeriesItemTreeNode s && s.isKindOfMeasurementList() && series.getSelectedMeasurementList() != null && s.getID().equals(series.getSelectedMeasurementList().getID()));
			show(pathwayTree, series == null ? empty : series.getPathwayTreeNode(), n -> false);
			show(datasetTree, series == null ? empty : series.getDatasetTreeNode(),
					n -> n instanceof SeriesItemTreeNode s && s.getKind() == Kind.DATASET && seriesManager.getSelectedDataset() != null && s.getID().equals(seriesManager.getSelectedDataset().getID()));
			show(regionTree, regionManager.getRoot(), n -> ((RegionItemTreeNode) n).getRegion() != null && ((RegionItemTreeNode) n).getRegion() == regionManager.getSelectedRegion());
			IGenomeTable region = regionManager.getSelectedRegion();
			shownRegionEntries = region == null ? new IBiologicalEntry[0] : region.getEntries();
			fill(regionEntries, shownRegionEntries);
			DefaultMutableTreeNode tables = new DefaultMutableTreeNode("Genome Tables");
			tableManager.getList().forEach(t -> tables.add(new DefaultMutableTreeNode(t, false)));
			show(tableTree, tables, n -> ((DefaultMutableTreeNode) n).getUserObject() == tableManager.getSelectedElement());
			fill(tableEntries, tableManager.getSelectedElement() == null ? new IBiologicalEntry[0] : tableManager.getSelectedElement().getEntries());
		} finally {
			updating = false;
		}
		showEntrySelection();
		refreshStatus();
	}

	private void showEntrySelection() {
		updating = true;
		try {
			List<BiologicalEntrySelection> selection = Arrays.asList(regionManager.getSelectionModel().getSelection());
			regionEntries.clearSelection();
			for (int r = 0; r < shownRegionEntries.length; r++) {
				if (selection.contains(new BiologicalEntrySelection(shownRegionEntries[r]))) {
					regionEntries.addRowSelectionInterval(r, r);
				}
			}
		} finally {
			updating = false;
		}
	}

	private void refreshStatus() {
		ISeries series = seriesManager.getSelectedElement();
		status.setText(series == null ? "No series is open." : String.format("Series: %s (%d samples) | List: %s | Dataset: %s | Region: %s", series.getName(), series.getSamples().length,
				series.getSelectedMeasurementList() == null ? "-" : series.getSelectedMeasurementList().getName(),
				seriesManager.getSelectedDataset() == null ? "-" : seriesManager.getSelectedDataset().getName(),
				regionManager.getSelectedRegion() == null ? "-" : regionManager.getSelectedRegion().getName()));
	}
}
