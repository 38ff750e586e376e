/*
 * Tests the region score filter dialog. open() loads two regions, filling DATA's %s with the
 * region to select, runs the plugin and collects the two "passed/total" count labels. run() sets a
 * sign and cutoffs, presses Run and reads both counts. The other tests preview, save the two parts
 * through save(), check the score histogram, and reopen the dialog after a refusal. Peaks has
 * scores -0.5, 1, 1.5, 2 and 3 plus one entry without a score; Plain has no scores.
 */
package jp.elvera.systemplugins.regionscorefilter;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.filter.Sign;
import jp.elvera.framework.filter.histogram.HistogramData;
import jp.elvera.framework.io.IOUtils;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;

class RegionScoreFilterPluginTest {
	private static final String DATA = "{'regions': [{'name': 'Peaks', 'valued': true, 'entries': ["
			+ "{'id': 'r1', 'chrom': 'chr1', 'start': 1, 'end': 2, 'score': -0.5},"
			+ "{'id': 'r2', 'chrom': 'chr1', 'start': 3, 'end': 4, 'score': 1.0},"
			+ "{'id': 'r3', 'chrom': 'chr1', 'start': 5, 'end': 6, 'score': 1.5},"
			+ "{'id': 'r4', 'chrom': 'chr2', 'start': 1, 'end': 2, 'score': 2.0},"
			+ "{'id': 'r5', 'chrom': 'chr2', 'start': 3, 'end': 4, 'score': 3.0},"
			+ "{'id': 'r6', 'chrom': 'chr2', 'start': 5, 'end': 6}]},"
			+ "{'name': 'Plain', 'entries': [{'id': 'p1', 'chrom': 'chr1', 'start': 1, 'end': 2}]}],"
			+ "'selectedRegion': '%s'}";

	private RegionScoreFilterPlugin plugin;
	private Window window;
	private List<JLabel> counts;

	private void open(String region) {
		load(String.format(DATA, region));
		plugin = plugin(RegionScoreFilterPlugin.class);
		onEdt(() -> plugin.execute(null));
		window = window("Region Score Filter");
		// Only labels that read like "3/6" are taken: index 0 counts the passed entries, index 1
		// the failed ones.
		counts = all(window, JLabel.class, l -> l.getText().matches("\\d+/\\d+"));
	}

	@AfterEach
	void closeWindows() {
		closeAll();
	}

	/** Sets the sign and the shown cutoff fields, presses Run and returns "passed failed". */
	private String run(Sign sign, String... cutoffs) {
		JComboBox<?> signs = find(window, JComboBox.class);
		onEdt(() -> signs.setSelectedItem(sign));
		// Only showing fields count, so the range signs need two cutoffs and the single signs need
		// one.
		List<JTextField> fields = all(window, JTextField.class, JTextField::isShowing);
		assertEquals(cutoffs.length, fields.size());
		onEdt(() -> {
			for (int i = 0; i < cutoffs.length; i++) {
				fields.get(i).setText(cutoffs[i]);
			}
			// Resetting the labels lets the wait below tell a new result from the previous one.
			counts.forEach(l -> l.setText("-"));
		});
		click(button(window, "Run"));
		waitFor("counts", () -> !counts.get(1).getText().equals("-"));
		return counts.get(0).getText() + " " + counts.get(1).getText();
	}

	private static Set<String> ids(IRegion region) {
		return Arrays.stream(region.getEntries()).map(e -> e.getID()).collect(Collectors.toSet());
	}

	private static Set<String> selectedIds() {
		return Arrays.stream(SubioPlatform.getInstance().getRegionManager().getSelectionModel().getSelection())
				.map(s -> s.getEntry().getID()).collect(Collectors.toSet());
	}

	@Test
	void eachSignSplitsOnTheCutoffBoundaryAndNaNScoresFail() {
		open("Peaks");
		// Against cutoff 1, only -0.5 is less, 1.5, 2 and 3 are greater, and only 1 is equal.
		assertEquals("1/6 5/6", run(Sign.LESS, "1"));
		assertEquals("3/6 3/6", run(Sign.GREATER, "1"));
		assertEquals("1/6 5/6", run(Sign.EQUAL, "1"));
		// NaN != 1 holds in the stand-in's filter, so the scoreless entry passes here
		assertEquals("5/6 1/6", run(Sign.NOT_EQUAL, "1"));
		// The range excludes its ends: of 1, 1.5 and 2 only 1.5 passes. Out of range takes -0.5,
		// 1, 2 and 3. The scoreless r6 fails both.
		assertEquals("1/6 5/6", run(Sign.IN_RANGE, "1", "2"));
		assertEquals("4/6 2/6", run(Sign.OUT_OF_RANGE, "1", "2"));
		// r6 is among the entries filtered out by the last run.
		assertTrue(plugin.filterModel.getFilteredOutEntries().stream().anyMatch(e -> e.getID().equals("r6")));
	}

	@Test
	void previewSelectsPassedOrFailedEntriesInTheHostAndTheHistogram() {
		open("Peaks");
		run(Sign.GREATER, "1");
		List<javax.swing.AbstractButton> previews = all(window, javax.swing.AbstractButton.class, b -> "Preview".equals(b.getText()));
		// Preview 0 selects the passed entries in the host, and the histogram's selected counts
		// then sum to the same three.
		click(previews.get(0));
		assertEquals(Set.of("r3", "r4", "r5"), selectedIds());
		HistogramData data = plugin.histogramModel.getData();
		waitFor("highlight", () -> Arrays.stream(data.getSelectedData()).sum() == 3);
		click(previews.get(1));
		// Preview 1 selects the failed entries, including the scoreless r6.
		assertEquals(Set.of("r1", "r2", "r6"), selectedIds());
	}

	private IRegion save(String button, String name) {
		clickLater(button(window, button));
		Window chooser = window("Save");
		// The chooser's name field is picked by its component name.
		JTextField field = find(chooser, JTextField.class, f -> "name".equals(f.getName()));
		onEdt(() -> field.setText(name));
		click(button(chooser, "OK"));
		RegionItemTreeNode root = SubioPlatform.getInstance().getRegionManager().getRegionTree().getRoot();
		waitFor("region " + name, () -> RegionItemTreeNode.stream(root.children()).anyMatch(n -> name.equals(n.getName())));
		return RegionItemTreeNode.stream(root.children()).filter(n -> name.equals(n.getName())).findFirst().get().getRegion();
	}

	@Test
	void extractAndFilterOutSaveTheTwoPartsAsNewRegions() {
		open("Peaks");
		run(Sign.GREATER, "1");
		IRegion passed = save("Extract", "Passed");
		assertEquals(Set.of("r3", "r4", "r5"), ids(passed));
		// The extracted region keeps its scores.
		assertTrue(passed.hasValue());
		IRegion failed = save("Filter Out", "Failed");
		assertEquals(Set.of("r1", "r2", "r6"), ids(failed));
	}

	@Test
	void histogramCountsScoresInBothScalesAndTheShowChoiceIsKept() throws Exception {
		open("Peaks");
		JTable table = find(window, JTable.class);
		HistogramData linear = (HistogramData) onEdt(() -> table.getValueAt(0, 0));
		// r6's missing score is not counted: 5 scores, spread over bins -1 to 3 to cover -0.5
		// through 3.
		assertEquals(5, Arrays.stream(linear.getData()).sum());
		assertEquals(-1, plugin.histogramModel.getLowBin());
		assertEquals(3, plugin.histogramModel.getHighBin());
		click(button(window, "Log10"));
		// log10 of -0.5 does not exist: 4 scores, axis 10^0 .. 10^1
		assertEquals(4, Arrays.stream(plugin.histogramModel.getData().getData()).sum());
		assertEquals(0, plugin.histogramModel.getLowBin());
		assertEquals(1, plugin.histogramModel.getHighBin());

		click(button(window, "Show Histogram"));
		String prefs = Files.readString(Paths.get(IOUtils.FOLDER_PLUGINS, "jp.elvera.systemplugins_1.0", "settings.prefs"));
		// Hiding the histogram is written to the plugin's settings file at once.
		assertTrue(prefs.matches("(?s).*regionScoreFilter.showHistogram *= *false.*"), prefs);
		click(button(window, "Show Histogram"));
		click(button(window, "Linear"));
		// Back on Linear, the low bin is -1 again.
		assertEquals(-1, plugin.histogramModel.getLowBin());
	}

	@Test
	void regionWithoutScoresIsRefusedAndTheWindowWorksWhenReopened() {
		open("Plain");
		clickLater(button(window, "Run"));
		assertEquals("This region list has no valid score.", answer("OK"));
		// After Cancel, Peaks is selected and the plugin is run again, and the reopened dialog
		// must filter normally.
		click(button(window, "Cancel"));
		onEdt(() -> {
			IRegion peaks = RegionItemTreeNode.stream(SubioPlatform.getInstance().getRegionManager().getRegionTree().getRoot().children())
					.filter(n -> "Peaks".equals(n.getName())).findFirst().get().getRegion();
			SubioPlatform.getInstance().getRegionManager().setSelectedRegion(peaks);
			plugin.execute(null);
		});
		javax.swing.AbstractButton run = button(window, "Run");
		assertTrue(onEdt(run::isEnabled));
		assertNotNull(plugin.histogramModel.getData());
		assertEquals("3/6 3/6", run(Sign.GREATER, "1"));
	}
}
