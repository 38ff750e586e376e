/*
 * Drives the TSS plot plugin through its Swing window against fixed host data. Before each test
 * the data is loaded, the plugin is executed and its "TSS Plot" frame is kept in a field; after
 * each test every window is closed. Each test picks a reference, either by setting the reference
 * label's track or by pressing the "Genes" button. It then fills in the distances and measurement
 * point and presses Run through the run helper, and checks the hits, bins, axes, selection linked
 * with the host, the saved text file and the copied image. GUI state is read and changed inside
 * onEdt, and asynchronous results are awaited with waitFor.
 */
package jp.elvera.systemplugins.tssplot;

import static java.util.stream.Collectors.joining;
import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.ui.chart.AxisBar;

class TssPlotPluginTest {
	/** G1 chr1:10000-20000 (+), TSS 10000; G2 chr1:50000-60000 (-), TSS 60000. */
	private static final String GENES = "{'chrom': 'chr1', 'start': 10000, 'end': 20000, 'strand': '+', 'name': 'G1'},"
			+ "{'chrom': 'chr1', 'start': 50000, 'end': 60000, 'strand': '-', 'name': 'G2'}";
	/**
	 * Worked distances for CENTER: Q1's centre 9900 is -100 from G1's TSS 10000, and Q3's centre
	 * 10600 is +600. Q2's centre 60200 lies past the TSS 60000 of G2, which is on the minus
	 * strand, so it counts as -200. Q4's centre 30050 is more than 1000 bp from both TSSs, so it
	 * never becomes a hit. NoStrand's '.' strand is the case that triggers the error dialog.
	 */
	private static final String DATA = "{'regions': [{'name': 'Query', 'valued': true, 'entries': ["
			+ "{'id': 'q1', 'chrom': 'chr1', 'start': 9800, 'end': 10000, 'strand': '+', 'name': 'Q1', 'score': 2},"
			+ "{'id': 'q2', 'chrom': 'chr1', 'start': 60150, 'end': 60250, 'strand': '-', 'name': 'Q2', 'score': 5},"
			+ "{'id': 'q3', 'chrom': 'chr1', 'start': 10500, 'end': 10700, 'strand': '-', 'name': 'Q3', 'score': 1},"
			+ "{'id': 'q4', 'chrom': 'chr1', 'start': 30000, 'end': 30100, 'strand': '+', 'name': 'Q4', 'score': 9}]},"
			+ "{'name': 'Ref', 'entries': [" + GENES + "]},"
			+ "{'name': 'NoStrand', 'entries': [{'chrom': 'chr1', 'start': 10000, 'end': 20000, 'strand': '.', 'name': 'N1'}]}],"
			+ "'genomeTables': [{'name': 'Genes', 'entries': [" + GENES + "]}],"
			+ "'selectedRegion': 'Query', 'selectedGenomeTable': 'Genes'}";

	/**
	 * Set anew by open() before each test.
	 */
	private TssPlotFrame frame;

	@BeforeEach
	void open() {
		load(DATA);
		TssPlotPlugin plugin = plugin(TssPlotPlugin.class);
		onEdt(() -> plugin.execute(null));
		frame = (TssPlotFrame) window("TSS Plot");
	}

	@AfterEach
	void closeWindows() {
		closeAll();
	}

	/**
	 * Searches the whole region tree depth-first and skips nodes that carry no region. get()
	 * throws if no region has the name.
	 */
	private static IRegion region(String name) {
		RegionItemTreeNode root = SubioPlatform.getInstance().getRegionManager().getRegionTree().getRoot();
		return RegionItemTreeNode.stream(root.depthFirstEnumeration()).map(RegionItemTreeNode::getRegion)
				.filter(r -> r != null && r.getName().equals(name)).findFirst().get();
	}

	/** What a drop of the region list on the reference label does. */
	private void dropReference(String name) {
		// Sets the track directly, which stands for the drag-and-drop step.
		onEdt(() -> frame.referenceLabel.setTrack(region(name)));
	}

	/** Types both distances, picks the measurement point, presses Run; returns the hits in bin order. */
	private String run(String distance, MeasurementPoint point) {
		// The array reference is captured so that completion can be detected by identity, because
		// a Run that yields equal results still installs a new array.
		BinStatistics[] before = frame.scatterPlotPanel.statisticalResults;
		// Relies on component order: the first two text fields are the two distance fields, and
		// both get the same value, so which is which does not matter.
		List<JTextField> fields = all(frame, JTextField.class, f -> true);
		JComboBox<?> points = find(frame, JComboBox.class);
		onEdt(() -> {
			fields.get(0).setText(distance);
			fields.get(1).setText(distance);
			points.setSelectedItem(point);
		});
		click(button(frame, "Run"));
		waitFor("results", () -> frame.scatterPlotPanel.statisticalResults != before);
		// The int cast truncates the distances. Hits come out bin by bin, so the string is ordered
		// by distance.
		return onEdt(() -> hits().map(h -> h.getQueryEntry().getName() + ":" + (int) h.getDistance()).collect(joining(" ")));
	}

	private Stream<TssHit> hits() {
		return Arrays.stream(frame.scatterPlotPanel.statisticalResults).flatMap(b -> b.getHits().stream());
	}

	@Test
	void plotsAgainstARegionListBinsAndSavesTheHits(@TempDir File dir) throws Exception {
		dropReference("Ref");
		// 1050 is rounded down to 1000 bp.
		assertEquals("Q2:-200 Q1:-100 Q3:600", run("1050", MeasurementPoint.CENTER));
		assertEquals("1000", all(frame, JTextField.class, f -> true).get(0).getText());
		// The horizontal scope follows the corrected distance, -1000.
		assertEquals(-1000f, frame.scatterPlotPanel.getHorizontalAxisModel().getScopeMin());
		// 20 bins of 100 bp centred at -950 + 100k; the box plot draws each bin's quartiles and median.
		BinStatistics[] bins = frame.scatterPlotPanel.statisticalResults;
		assertEquals(20, bins.length);
		// Each non-empty bin holds one hit, so its median is that hit's score. A bin includes its
		// lower edge: -200 lands in the bin at -150 ([-200, -100)) and -100 lands in the bin at
		// -50.
		assertEquals("-150.0:5.0 -50.0:2.0 650.0:1.0", Arrays.stream(bins).filter(b -> !b.getHits().isEmpty())
				.map(b -> b.getPosition() + ":" + b.getMedian()).collect(joining(" ")));

		File file = new File(dir, "hits.txt");
		// The press is made with clickLater, so the test can go on to answer the file chooser it
		// opens.
		clickLater(button(frame, "Save a Text File"));
		chooseFile(file);
		// Waits past 150 bytes so a file that is only partly written is not read; the expected
		// text is longer than that.
		waitFor("file", () -> file.exists() && file.length() > 150);
		// Rows follow the hit order. The header names the reference region, and distances and
		// scores are written as floats.
		assertEquals(List.of("Query\tDistance\tScore\tReference (Ref)",
				"chr1:60150-60250(-):Q2\t-200.0\t5.0\tchr1:50000-60000(-):G2",
				"chr1:9800-10000(+):Q1\t-100.0\t2.0\tchr1:10000-20000(+):G1",
				"chr1:10500-10700(-):Q3\t600.0\t1.0\tchr1:10000-20000(+):G1"), Files.readAllLines(file.toPath()));
	}

	@Test
	void plotsAgainstTheGenomeWithMeasurementPointsAndStrands() {
		// Selects the genome table as the reference instead of a region list.
		click(button(frame, "Genes"));
		// Distances are signed by the reference strand: G2 is on the minus strand.
		assertEquals("Q2:-150 Q1:0 Q3:500", run("1000", MeasurementPoint.NEAREST));
		assertEquals("Q2:-250 Q1:-200 Q3:700", run("1000", MeasurementPoint.FARTHEST));
		// From here a hit requires the query and reference strands to match.
		click(button(frame, "Consider"));
		// Q3 (-) is near G1 (+) only.
		assertEquals("Q2:-200 Q1:-100", run("1000", MeasurementPoint.CENTER));
		// Unselecting the genome clears the reference.
		click(button(frame, "Genes"));
		// With no reference left, Run cannot be pressed.
		assertFalse(onEdt(button(frame, "Run")::isEnabled));
	}

	@Test
	void histogramShowsCountOrSum() {
		dropReference("Ref");
		run("1000", MeasurementPoint.CENTER);
		StatisticalChart histogram = frame.histogramPanel;
		// In count mode every non-empty bin holds one hit, so the maximum is 1.
		assertEquals(1f, histogram.getVerticalAxisModel().getMax());
		JComboBox<?> value = find(histogram, JComboBox.class);
		onEdt(() -> value.setSelectedItem(AggregationType.SUM));
		// The largest bin sum is Q2's score, 5.
		assertEquals(5f, histogram.getVerticalAxisModel().getMax());
		// A log axis starts at the smallest positive sum.
		toLogScale(histogram);
		// The smallest positive sum is Q3's score, 1.
		assertEquals(1f, histogram.getVerticalAxisModel().getMin());
	}

	/** Double-clicks the vertical axis and picks Log. */
	private static void toLogScale(AbstractPlotPanel panel) {
		// The vertical axis bar is told apart by its tooltip text.
		AxisBar axis = find(panel, AxisBar.class, b -> b.getToolTipText().contains("vertical"));
		// A click count of 2 makes this a double-click. It is queued without waiting, so the test
		// can go on to answer the "Vertical Axis" dialog.
		SwingUtilities.invokeLater(() -> axis.dispatchEvent(new MouseEvent(axis, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		JComboBox<?> scale = find(window("Vertical Axis"), JComboBox.class);
		onEdt(() -> scale.setSelectedItem("Log"));
		answer("OK");
		waitFor("log axis", () -> panel.getVerticalAxisModel().isLog());
	}

	private static void mouse(JPanel panel, int id, Point p) {
		// A button-1 event is sent straight to the panel, so p must be in the panel's own
		// coordinates.
		onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	void selectionIsLinkedWithTheHost() {
		dropReference("Ref");
		run("1000", MeasurementPoint.CENTER);
		TssPlotPanel scatter = frame.scatterPlotPanel;
		// A rectangle covering the whole plot finds all three hits only after the dots are drawn.
		waitFor("dots drawn", () -> scatter.getSelectedEntries(new Rectangle(0, 0, 9999, 9999)).size() == 3);
		// The dot of Q1 at (-100, 2), in the panel's coordinates.
		Point dot = onEdt(() -> {
			JPanel plot = scatter.getPlotPanel();
			// valueToLocation gives a fraction of the plot's extent. The vertical fraction is
			// flipped because screen y grows downward.
			Point p = new Point(Math.round(plot.getWidth() * scatter.getHorizontalAxisModel().valueToLocation(-100)),
					Math.round(plot.getHeight() * (1 - scatter.getVerticalAxisModel().valueToLocation(2))));
			// Mouse events go to the scatter panel, so the point is converted out of the inner
			// plot panel.
			return SwingUtilities.convertPoint(plot, p, scatter);
		});
		// Drags a 12-pixel box around Q1's dot, which is meant to catch only that dot.
		mouse(scatter, MouseEvent.MOUSE_PRESSED, new Point(dot.x - 6, dot.y - 6));
		mouse(scatter, MouseEvent.MOUSE_DRAGGED, new Point(dot.x + 6, dot.y + 6));
		mouse(scatter, MouseEvent.MOUSE_RELEASED, new Point(dot.x + 6, dot.y + 6));

		BiologicalEntrySelectionModel model = SubioPlatform.getInstance().getRegionManager().getSelectionModel();
		IBiologicalEntry[] entries = region("Query").getEntries();
		// Selecting in the plot also makes the Query region the host's selected region.
		assertSame(region("Query"), SubioPlatform.getInstance().getRegionManager().getSelectedRegion());
		assertArrayEquals(new BiologicalEntrySelection[] { new BiologicalEntrySelection(entries[0]) }, model.getSelection());
		assertEquals(Set.of(entries[0]), frame.histogramPanel.selectedEntrySet);

		// The reverse direction: a selection made in the host appears in the scatter plot and
		// becomes its active entry.
		onEdt(() -> model.setSelection(new BiologicalEntrySelection[] { new BiologicalEntrySelection(entries[2]) }));
		assertEquals(Set.of(entries[2]), scatter.selectedEntrySet);
		assertSame(entries[2], scatter.activeEntry);
	}

	@Test
	void axisRangesAreEdited() {
		dropReference("Ref");
		run("1000", MeasurementPoint.CENTER);
		TssPlotPanel scatter = frame.scatterPlotPanel;
		List<JTextField> fields = all(scatter, JTextField.class, f -> true);
		// Relies on component order: field 0 is the vertical maximum and field 3 is the horizontal
		// minimum.
		JTextField verticalMax = fields.get(0), horizontalMin = fields.get(3);
		onEdt(() -> {
			horizontalMin.setText("0");
			horizontalMin.postActionEvent();
			// The grouping comma is accepted, so this parses as 1000.
			verticalMax.setText("1,000");
			verticalMax.postActionEvent();
		});
		assertEquals(0f, scatter.getHorizontalAxisModel().getScopeMin());
		assertEquals(1000f, scatter.getVerticalAxisModel().getScopeMax());
		assertEquals("0", horizontalMin.getText());
		// Redrawn: the dots left of 0 are gone, none is left behind at its old place.
		waitFor("redraw", () -> scatter.getSelectedEntries(new Rectangle(0, 0, 9999, 9999)).size() == 1);
		// Not a number: the range stays; "min" restores the automatic bound.
		onEdt(() -> {
			verticalMax.setText("abc");
			verticalMax.postActionEvent();
			horizontalMin.setText("min");
			horizontalMin.postActionEvent();
		});
		assertEquals(1000f, scatter.getVerticalAxisModel().getScopeMax());
		// "min" brings back the automatic bound, -1000 for a 1000 bp distance.
		assertEquals(-1000f, scatter.getHorizontalAxisModel().getScopeMin());
		// Double-click the vertical axis, pick Log: the axis starts at the smallest positive score.
		toLogScale(scatter);
		// Q3's score of 1 is the smallest positive score.
		assertEquals(1f, scatter.getVerticalAxisModel().getMin());
	}

	@Test
	void copiesTheChartImage() throws Exception {
		// No Run is needed; copying works on the empty chart.
		click(button(frame, "Copy the Chart Image"));
		BufferedImage image = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		// The image takes the size of the main panel.
		assertEquals(frame.scatterPlotPanel.mainPanel.getSize(), new Dimension(image.getWidth(), image.getHeight()));
	}

	@Test
	void referenceWithoutStrandsIsAnError() {
		dropReference("NoStrand");
		// Pressed with clickLater, so the error dialog can be answered below.
		clickLater(button(frame, "Run"));
		window("TSS Plot Error");
		// The text returned by answer is the dialog's message.
		assertTrue(answer("OK").startsWith("The reference track data does not contain strand information"));
		// A failed Run leaves an empty result array, not null.
		assertEquals(0, frame.scatterPlotPanel.statisticalResults.length);
	}
}
