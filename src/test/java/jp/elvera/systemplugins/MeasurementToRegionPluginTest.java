/*
 * Tests the dialog that turns a measurement list into genomic regions scored from a series. setUp
 * loads one series with three samples, two sample groups, flags and a valued list, selects the
 * list and dataset, and opens the dialog. The tests drop host tree nodes onto the dialog's text
 * fields with drop() and pick a score source with chooseScore(). They press Save through save()
 * and read the resulting regions under the region tree's root with child() and scores().
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultSeriesManager;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

class MeasurementToRegionPluginTest {
	// m4 has no coordinates, m5 no signal and no value: both are left out
	private static final String DATA = "{'organisms': [{'id': 'hs', 'name': 'Human', 'platforms': [{'name': 'A', 'measurements': ["
			+ "{'id': 'm1', 'gene': 'TP53', 'chrom': 'chr1', 'start': 100, 'end': 200, 'strand': '+'},"
			+ "{'id': 'm2', 'gene': 'MYC', 'chrom': 'chr2', 'start': 300, 'end': 400, 'strand': '-'},"
			+ "{'id': 'm3', 'gene': 'EGFR', 'chrom': 'chr3', 'start': 500, 'end': 600, 'strand': '+'},"
			+ "{'id': 'm4', 'gene': 'NONE', 'chrom': 'chr1', 'start': -1, 'end': -1},"
			+ "{'id': 'm5', 'gene': 'KRAS', 'chrom': 'chr1', 'start': 700, 'end': 800}],"
			+ "'samples': [{'id': 's1'}, {'id': 's2'}, {'id': 's3'}],"
			+ "'series': [{'id': 'ser1', 'name': 'S', 'samples': ['s1', 's2', 's3'],"
			+ "'signals': {'PROCESSED_SIGNAL': {'s1': {'m1': 1, 'm2': 2, 'm3': 3, 'm4': 9}, 's2': {'m1': 3, 'm2': 6, 'm3': 5, 'm4': 9},"
			+ "  's3': {'m1': 10, 'm2': 20, 'm3': 30}}},"
			+ "'flags': {'Detection': {'numerical': true, 'data': {'s1': {'m1': 0.1, 'm2': 0.2}, 's2': {'m1': 0.3}}}},"
			+ "'datasets': [{'id': 'd1', 'name': 'DS', 'groups': [{'id': 'g1', 'name': 'ctrl', 'samples': ['s1', 's2']},"
			+ "  {'id': 'g2', 'name': 'trt', 'samples': ['s3']}]}],"
			+ "'lists': [{'id': 'l1', 'name': 'L', 'measurements': ['m1', 'm2', 'm3', 'm4', 'm5'],"
			+ "  'values': {'fold': {'m1': 2.5, 'm2': -1, 'm3': 0.5, 'm4': 1}}}]},"
			+ "{'id': 'ser2', 'name': 'T', 'samples': ['s1'], 'lists': [{'id': 'l2', 'name': 'L2', 'measurements': ['m1']}]}]}]}]}";

	private MeasurementToRegionPlugin plugin;
	private ISeries series;
	private Window window;

	@BeforeEach
	void openWithListAndDatasetSelected() {
		load(DATA);
		plugin = plugin(MeasurementToRegionPlugin.class);
		DefaultSeriesManager manager = (DefaultSeriesManager) SubioPlatform.getInstance().getSeriesManager();
		series = manager.getSelectedElement();
		// The list and dataset are selected before execute so that the dialog opens with both
		// fields filled; a dataset then gives one region per group.
		onEdt(() -> {
			series.select(series.getMeasurementList("l1"));
			manager.setSelectedDataset(series.getDataset("d1"));
			plugin.execute(null);
		});
		window = window("Measurement to Region");
	}

	@AfterEach
	void closeWindows() {
		closeAll();
	}

	/** Drops the node of the host's series tree on the field, as a drag from the host does. */
	private static void drop(JTextField field, DefaultMutableTreeNode node) {
		// The flavor carries an array of tree paths, here holding one path, the form a drag from
		// the host's series tree gives.
		TreePath[] paths = { new TreePath(node.getPath()) };
		Transferable transferable = new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DnDUtils.TREE_PATH_ARRAY_FLAVOR };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DnDUtils.TREE_PATH_ARRAY_FLAVOR.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) {
				return paths;
			}
		};
		onEdt(() -> {
			DropTarget target = field.getDropTarget();
			// The events follow the order of a real drag, enter and then drop, and each event
			// subclass hands the target the prepared transferable.
			target.dragEnter(new DropTargetDragEvent(target.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY,
					DnDConstants.ACTION_COPY_OR_MOVE) {
				@Override
				public Transferable getTransferable() {
					return transferable;
				}
			});
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY,
					DnDConstants.ACTION_COPY_OR_MOVE) {
				@Override
				public Transferable getTransferable() {
					return transferable;
				}
			});
		});
	}

	private void chooseScore(String name) {
		JComboBox<?> box = find(window, JComboBox.class);
		onEdt(() -> {
			// A name not in the box leaves the selection as it was; if names repeat, the last
			// match wins.
			for (int i = 0; i < box.getItemCount(); i++) {
				if (box.getItemAt(i).toString().equals(name)) {
					box.setSelectedIndex(i);
				}
			}
		});
	}

	/** Presses Save and OK in the region chooser (the root folder, the offered name). */
	private void save() {
		clickLater(button(window, "Save"));
		click(button(window("Save"), "OK"));
	}

	private static RegionItemTreeNode child(RegionItemTreeNode folder, String name) {
		// Regions appear after Save returns, so this waits for the name before taking the first
		// child with it.
		waitFor(name, () -> RegionItemTreeNode.stream(folder.children()).anyMatch(n -> name.equals(n.getName())));
		return RegionItemTreeNode.stream(folder.children()).filter(n -> name.equals(n.getName())).findFirst().get();
	}

	private static RegionItemTreeNode root() {
		return SubioPlatform.getInstance().getRegionManager().getRegionTree().getRoot();
	}

	/** gene name = score */
	private static Map<String, Float> scores(IRegion region) {
		// Collectors.toMap throws on a repeated key, so each gene name may appear only once per
		// region.
		return Arrays.stream(region.getEntries()).collect(Collectors.toMap(e -> e.getName(), e -> e.getScore()));
	}

	@Test
	void sampleGroupGivesOneRegionScoredWithTheMeanSignal() {
		SeriesItemTreeNode group = SeriesItemTreeNode.stream(series.getDatasetTreeNode().depthFirstEnumeration())
				.filter(n -> n.getKind() == SeriesItemTreeNode.Kind.SAMPLE_GROUP && n.getID().equals("g1")).findFirst().get();
		List<JTextField> fields = all(window, JTextField.class, f -> true);
		// Field 1 is the dataset field; dropping a group there narrows the output to that group's
		// single region.
		drop(fields.get(1), group);
		assertEquals("ctrl", fields.get(1).getText());
		save();
		IRegion region = child(root(), "ctrl-Processed Signal-L").getRegion();
		// Means over s1 and s2: TP53 (1+3)/2 = 2, MYC (2+6)/2 = 4, EGFR (3+5)/2 = 4.
		assertEquals(Map.of("TP53", 2f, "MYC", 4f, "EGFR", 4f), scores(region));
		assertTrue(region.hasValue());
		assertEquals("chr2", Arrays.stream(region.getEntries()).filter(e -> e.getName().equals("MYC")).findFirst().get().getChrom());
	}

	@Test
	void datasetGivesAFolderWithOneRegionPerGroupAndReplacingItAsksFirst() {
		save();
		// With the whole dataset chosen, Save makes a folder named from the dataset, the score
		// source and the list, with one region per group.
		RegionItemTreeNode folder = child(root(), "DS (Processed Signal) L");
		assertEquals(Map.of("TP53", 2f, "MYC", 4f, "EGFR", 4f), scores(child(folder, "ctrl").getRegion()));
		// trt has only s3, so its scores are s3's signals as they stand.
		assertEquals(Map.of("TP53", 10f, "MYC", 20f, "EGFR", 30f), scores(child(folder, "trt").getRegion()));

		save();
		assertTrue(answer("No").contains("already exists"));
		// A No answer leaves nothing to wait for, so this pause gives any replacement time to show
		// before checking that the folder is the same object.
		sleep(300);
		assertSame(folder, child(root(), "DS (Processed Signal) L"));

		save();
		assertTrue(answer("Yes").contains("already exists"));
		// After Yes the old folder is detached, and the root then holds only the new folder of
		// that name, with its two group regions.
		waitFor("replaced folder", () -> folder.getParent() == null);
		assertEquals(List.of("DS (Processed Signal) L"), RegionItemTreeNode.stream(root().children()).map(n -> n.getName()).toList());
		assertEquals(2, child(root(), "DS (Processed Signal) L").getChildCount());
	}

	@Test
	void listOfAnotherSeriesClearsTheChosenDataset() {
		DefaultSeriesManager manager = (DefaultSeriesManager) SubioPlatform.getInstance().getSeriesManager();
		ISeries other = manager.find("ser2");
		onEdt(() -> manager.setSelectedElement(other));
		SeriesItemTreeNode list = SeriesItemTreeNode.stream(other.getMeasurementListTreeNode().depthFirstEnumeration())
				.filter(n -> n.isKindOfMeasurementList() && n.getID().equals("l2")).findFirst().get();
		List<JTextField> fields = all(window, JTextField.class, f -> true);
		// l2 belongs to ser2 while d1 belongs to ser1, so the dataset field is emptied and Save
		// stays off.
		drop(fields.get(0), list);
		assertEquals("L2", fields.get(0).getText());
		assertEquals("", fields.get(1).getText());
		assertFalse(onEdt(button(window, "Save")::isEnabled));
	}

	@Test
	void flagOrValueColumnAsScore() {
		chooseScore("Detection");
		// dropping the list again refills the choices and keeps the chosen one
		SeriesItemTreeNode list = SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().depthFirstEnumeration())
				.filter(n -> n.isKindOfMeasurementList() && n.getID().equals("l1")).findFirst().get();
		drop(all(window, JTextField.class, f -> true).get(0), list);
		JComboBox<?> box = find(window, JComboBox.class);
		// Detection was chosen before the drop and is still chosen after it.
		assertEquals("Detection", onEdt(box::getSelectedItem).toString());
		save();
		RegionItemTreeNode flagFolder = child(root(), "DS (Detection) L");
		// group ctrl: TP53 mean(0.1, 0.3); MYC 0.2 from s1 alone; EGFR has no flag
		Map<String, Float> flags = scores(child(flagFolder, "ctrl").getRegion());
		assertEquals(2, flags.size());
		// TP53 is flagged in s1 (0.1) and s2 (0.3), giving a mean of 0.2; EGFR has no flag in
		// either sample and is left out, hence two entries.
		assertEquals(0.2f, flags.get("TP53"), 1e-6);
		assertEquals(0.2f, flags.get("MYC"), 1e-6);

		chooseScore("fold");
		save();
		// List values are per measurement, not per sample, so trt gets the fold values as stored,
		// and m4's value of 1 is absent along with m4.
		assertEquals(Map.of("TP53", 2.5f, "MYC", -1f, "EGFR", 0.5f), scores(child(child(root(), "DS (fold) L"), "trt").getRegion()));
	}
}
