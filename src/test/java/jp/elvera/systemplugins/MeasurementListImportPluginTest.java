/*
 * Drives the measurement-list import dialog end to end. setUp loads six measurements, writes a
 * small folder of gene lists, opens the dialog through the plugin, browses to the folder and
 * selects one file so its preview fills. Each test then changes matching options, reads the
 * per-file counts through match(), and imports or rescans. match() and importIntoRoot() rely on
 * the dialog state that setUp leaves. folder() reads the host's selected series to find the
 * imported folder.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.DefaultTable;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class MeasurementListImportPluginTest {

	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':[{'name':'ArrayA','measurements':["
			+ "{'id':'m1','gene':'TP53'},{'id':'m2','gene':'MDM2'},{'id':'m3','gene':'CDKN1A'},{'id':'m4','gene':'EGFR'},"
			+ "{'id':'m5','gene':'ABC1///ABC2'},{'id':'m9'}],'series':[{'id':'ser1','name':'Series 1'}]}]}]}";

	@TempDir
	Path dir;

	Window w;

	JTable preview;

	@BeforeEach
	void setUp() throws Exception {
		load(DATA);
		// up.txt, none.txt and .hidden land in lists, and down.txt and split.txt in lists/sub,
		// since resolveSibling of lists/sub points into lists.
		Path lists = Files.createDirectories(dir.resolve("lists/sub"));
		// The header cell EGFR would match if the header row were read as data.
		Files.writeString(lists.resolveSibling("up.txt"), "EGFR\tlogFC\nTP53\t1.2\nmdm2\t0.8\n");
		Files.writeString(lists.resolve("down.txt"), "Gene\nCDKN1A\nFOO\n");
		Files.writeString(lists.resolve("split.txt"), "Gene\nabc2\n");
		Files.writeString(lists.resolveSibling("none.txt"), "Gene\nFOO\nm9\n");
		// Five files are written but the file table must hold four, so this dot-file is not
		// listed.
		Files.writeString(lists.resolveSibling(".hidden"), "Gene\nTP53\n");
		onEdt(() -> plugin(MeasurementListImportPlugin.class).execute(null));
		w = window("Import Measurement Lists");
		JTable annotation = find(w, AnnotationTable.class);
		// Six rows, one per measurement in DATA, show the annotation has loaded before browsing
		// starts.
		waitFor("annotation", () -> annotation.getRowCount() == 6);
		clickLater(button(w, "Browse" + FrameworkComponentUtilities.ELLIPSIS));
		chooseFile(lists.getParent().toFile());
		JTable files = find(w, FileListTable.class);
		waitFor("files", () -> files.getRowCount() == 4);
		// Row 3 is up.txt in the order that match() reports; its three lines are what the preview
		// wait counts.
		onEdt(() -> files.setRowSelectionInterval(3, 3));
		preview = find(w, JTable.class, t -> t.getClass() == DefaultTable.class);
		javax.swing.AbstractButton match = button(w, "Try Matching");
		waitFor("preview", () -> preview.getRowCount() == 3 && match.isEnabled());
	}

	@AfterEach
	void tearDown() {
		closeAll();
		FrameworkComponentUtilities.hideMouseInterceptor();
	}

	/** Clicks Try Matching and gives the result rows: "path dataRows matched". */
	String match() {
		JTable result = find(w, MatchingResultTable.class);
		// An empty model means the four-row wait below can only be met by the new result, not by
		// the previous one.
		onEdt(() -> result.setModel(new javax.swing.table.DefaultTableModel()));
		click(button(w, "Try Matching"));
		waitFor("matching", () -> result.getRowCount() == 4);
		return onEdt(() -> IntStream.range(0, 4).mapToObj(r -> result.getValueAt(r, 0) + " " + result.getValueAt(r, 1) + " " + result.getValueAt(r, 2))
				.collect(Collectors.joining(", ")));
	}

	void importIntoRoot() {
		javax.swing.AbstractButton importButton = button(w, "Import");
		waitFor("import enabled", importButton::isEnabled);
		clickLater(importButton);
		// The Import click opens a modal Save chooser, so it is clicked later and the chooser's OK
		// is pressed from this thread.
		click(button(window("Save"), "OK"));
	}

	static TreeNode folder() {
		ISeries s = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		// Child 1 is where the imported folder is looked for; with one child or none, there is
		// none yet and null is returned.
		return s.getMeasurementListTreeNode().getChildCount() > 1 ? s.getMeasurementListTreeNode().getChildAt(1) : null;
	}

	@Test
	void importsEachMatchedFileAsAListAndAsksBeforeReplacing() {
		click(button(w, "Split Values by"));
		JTextField delimiter = find(w, JTextField.class, f -> f.getClass() == JTextField.class);
		onEdt(() -> {
			delimiter.setText("///");
			// setText alone fires no key event, so a KEY_RELEASED is sent for the field's key
			// listener to take up the new delimiter.
			delimiter.dispatchEvent(new KeyEvent(delimiter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SLASH, '/'));
		});
		// Splitting on "///" lets split.txt's abc2 match ABC2 from "ABC1///ABC2". none.txt has two
		// data rows, FOO and m9, and m9 has no gene name, so none.txt matches nothing.
		assertEquals("none.txt 2 0, sub/down.txt 2 1, sub/split.txt 1 1, up.txt 2 2", match());

		importIntoRoot();
		// none.txt, with no match, gets no list; the sub folder keeps its nesting.
		String expected = "lists(sub(down[m3] split[m5]) up[m1, m2])";
		waitFor("lists", () -> expected.equals(ImportMSigDbPluginTest.tree()));

		TreeNode first = onEdt(MeasurementListImportPluginTest::folder);
		importIntoRoot();
		assertTrue(answer("Yes").contains("\"lists\" already exists."));
		// The second import answers Yes to replacing, so the folder object must change while the
		// tree text stays the same.
		waitFor("replaced", () -> folder() != first && expected.equals(ImportMSigDbPluginTest.tree()));
	}

	@Test
	void matchingHonoursHeaderRowCaseAndSplitting() {
		// Without splitting, "ABC1///ABC2" is one value; ignoring case, "mdm2" matches MDM2.
		assertEquals("none.txt 2 0, sub/down.txt 2 1, sub/split.txt 1 0, up.txt 2 2", match());
		// With case sensitivity on, "mdm2" in up.txt no longer matches: up.txt drops from 2
		// matches to 1.
		click(button(w, "Case Sensitive"));
		assertEquals("none.txt 2 0, sub/down.txt 2 1, sub/split.txt 1 0, up.txt 2 1", match());
		// Header row 2 (picked in the preview): the rows up to it are skipped in every file.
		onEdt(() -> preview.setRowSelectionInterval(1, 1));
		assertEquals("none.txt 1 0, sub/down.txt 1 0, sub/split.txt 0 0, up.txt 1 0", match());
		// By ID, m9, which has no gene name, is matched.
		onEdt(() -> ((MeasurementImportDialog) w).annotationColumnToMatchComboBox.setSelectedItem("ID"));
		assertEquals("none.txt 1 1, sub/down.txt 1 0, sub/split.txt 0 0, up.txt 1 0", match());
	}

	@Test
	void aFailedScanOfAnotherFolderLeavesNoEarlierMatchToImport() {
		match();
		MeasurementImportDialog dialog = (MeasurementImportDialog) w;
		waitFor("import enabled", button(w, "Import")::isEnabled);
		// the other folder is gone by the time it is scanned
		onEdt(() -> dialog.scanRootDirectory(dir.resolve("gone")));
		// The scan runs in the background, and the progress bar hiding marks its end.
		waitFor("scan ended", () -> !dialog.progressBar.isVisible());
		assertFalse(onEdt(button(w, "Import")::isEnabled));
		assertTrue(onEdt(dialog.matchedPairs::isEmpty));
	}
}
