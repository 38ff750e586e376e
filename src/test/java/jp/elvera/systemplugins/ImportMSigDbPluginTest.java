/*
 * Tests the MSigDB gene-set import. A gene-set file written to a temporary folder is chosen
 * through the dialog's file chooser, listed in a table, filtered by collection and organism when
 * the file is XML, and imported into the selected series' measurement-list tree. Gene symbols are
 * matched to the platform's measurements, and describe() reads the result back as a compact
 * string. setUp loads the data and sets the stored gene-sets file path to null, so a file from an
 * earlier test is not read again; tearDown closes the windows and hides the mouse interceptor.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;

class ImportMSigDbPluginTest {

	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':[{'name':'ArrayA','measurements':["
			+ "{'id':'m1','gene':'TP53'},{'id':'m2','gene':'MDM2'},{'id':'m3','gene':'CDKN1A'},{'id':'m4','gene':'EGFR'}],"
			+ "'series':[{'id':'ser1','name':'Series 1'}]}]}]}";

	/**
	 * Five sets across two organisms and three categories; the table shows four rows, and with the
	 * Homo sapiens filter it shows three, so the ARCHIVED set is never listed.
	 */
	static final String XML = "<MSIGDB NAME='msigdb' VERSION='7.4' BUILD_DATE='2021'>\n"
			+ set("HALLMARK_TINY", "Homo sapiens", "H", "", "tp53,MDM2,CDKN1A")
			+ set("KEGG_TINY", "Homo sapiens", "C2", "CP:KEGG", "EGFR,KRAS")
			+ set("NOHIT_TINY", "Homo sapiens", "C2", "CP:KEGG", "FOO,BAR")
			+ set("MOUSE_TINY", "Mus musculus", "C5", "&quot;NONE&quot;", "Trp53,Mdm2")
			+ set("OLD_TINY", "Homo sapiens", "ARCHIVED", "", "TP53") + "</MSIGDB>\n";

	@TempDir
	Path dir;

	/**
	 * XML accepts single-quoted attributes, so unlike the JSON this text is used as written.
	 */
	static String set(String name, String organism, String category, String sub, String members) {
		return String.format("<GENESET STANDARD_NAME='%s' ORGANISM='%s' CHIP='chip' CATEGORY_CODE='%s' SUB_CATEGORY_CODE='%s'"
				+ " DESCRIPTION_BRIEF='d' MEMBERS_SYMBOLIZED='%s'/>\n", name, organism, category, sub, members);
	}

	@BeforeEach
	void setUp() {
		load(DATA);
		plugin(ImportMSigDbPlugin.class).config.setProperty("importMSigDbGeneSets.geneSetsFilePath", null);
	}

	@AfterEach
	void tearDown() {
		closeAll();
		FrameworkComponentUtilities.hideMouseInterceptor();
	}

	/** The measurement-list tree below the node, "All Measurements" left out: folder(...) and list[ids]. */
	static String describe(ISeries s, SeriesItemTreeNode node) {
		// "All Measurements" is skipped by its ID. For example, a folder H holding one list gives
		// "H(HALLMARK_TINY[m1, m2, m3])", with the TreeSet sorting the IDs inside the brackets.
		return SeriesItemTreeNode.stream(node.children()).filter(c -> !"All Measurements".equals(c.getID()))
				.map(c -> c.getName() + (c.isKindOfMeasurementList()
						? new TreeSet<>(s.getMeasurementList(c.getID()).stream().map(IMeasurement::getID).collect(Collectors.toList()))
						: "(" + describe(s, c) + ")"))
				.collect(Collectors.joining(" "));
	}

	/** The selected series' tree, read on the event thread. */
	static String tree() {
		// There is no event-thread wrapper here, so callers run it inside waitFor or onEdt.
		ISeries s = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		return describe(s, s.getMeasurementListTreeNode());
	}

	static Window open() {
		onEdt(() -> plugin(ImportMSigDbPlugin.class).execute(null));
		return window("Import MSigDB Gene Sets");
	}

	static JTable browse(Window w, File file, int rows) {
		// Browse opens a modal chooser, so it is clicked later and chooseFile approves the file;
		// the row count is then awaited because the table fills after the chooser closes.
		clickLater(button(w, "Browse" + FrameworkComponentUtilities.ELLIPSIS));
		chooseFile(file);
		JTable table = find(w, JTable.class);
		waitFor(rows + " rows", () -> table.getRowCount() == rows);
		return table;
	}

	/** Import into the root folder of the measurement lists. */
	static void importIntoRoot(Window w) {
		clickLater(button(w, "Import"));
		// OK accepts the "Save" folder chooser's default choice, the root.
		click(button(window("Save"), "OK"));
	}

	File write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	@Test
	void importsTheShownXmlGeneSetsAsMatchedLists() throws Exception {
		Window w = open();
		JTable table = browse(w, write("msigdb.xml", XML), 4);
		@SuppressWarnings("unchecked")
		JComboBox<Object> collection = find(w, JComboBox.class), organism = all(w, JComboBox.class, c -> true).get(1);
		onEdt(() -> organism.setSelectedItem("Homo sapiens"));
		assertEquals(3, onEdt(table::getRowCount));
		// H leaves only HALLMARK_TINY, whose symbols match m1 to m3 even though "tp53" is written
		// in lower case.
		onEdt(() -> collection.setSelectedItem(jp.elvera.systemplugins.msigdb.Category.H));
		assertEquals(1, onEdt(table::getRowCount));
		importIntoRoot(w);
		// The lists go under a folder named after the file's version, then under the category and,
		// for C2, the subcategory.
		waitFor("H", () -> "from MSigDB 7.4(H(HALLMARK_TINY[m1, m2, m3]))".equals(tree()));

		// A second import with another filter keeps the first one's lists.
		onEdt(() -> collection.setSelectedItem(jp.elvera.systemplugins.msigdb.Category.C2));
		assertEquals(2, onEdt(table::getRowCount));
		importIntoRoot(w);
		// KRAS and the set without a hit add nothing; the mouse set is filtered out.
		String expected = "from MSigDB 7.4(H(HALLMARK_TINY[m1, m2, m3]) C2(CP:KEGG(KEGG_TINY[m4])))";
		waitFor("lists", () -> expected.equals(tree()));

		// The file is remembered and read again by the next dialog.
		closeAll();
		// The import stored the file path, so the new dialog reads the file without Browse and
		// shows all four rows.
		JTable reloaded = find(open(), JTable.class);
		waitFor("reloaded", () -> reloaded.getRowCount() == 4);
	}

	@Test
	void importsGmtWithFiltersDisabled() throws Exception {
		Window w = open();
		// Each GMT line holds a name, a description and then symbols, separated by tabs. Without
		// collection or organism data, every combo box is disabled and the folder name carries no
		// version.
		browse(w, write("sets.gmt", "HALLMARK_TINY\thttp://x\tTP53\tMDM2\tCDKN1A\nKEGG_TINY\tTiny KEGG\tEGFR\tKRAS\n"), 2);
		assertTrue(all(w, JComboBox.class, JComboBox::isEnabled).isEmpty());
		importIntoRoot(w);
		String expected = "from MSigDB(HALLMARK_TINY[m1, m2, m3] KEGG_TINY[m4])";
		waitFor("lists", () -> expected.equals(tree()));
	}

	@Test
	void badFileOrNoMatchShowsAMessageAndAddsNothing() throws Exception {
		Window w = open();
		clickLater(button(w, "Browse" + FrameworkComponentUtilities.ELLIPSIS));
		// A file that fails to parse shows a message naming it, which must be answered before the
		// next Browse.
		chooseFile(write("bad.xml", "not xml"));
		String message = answer("OK");
		assertTrue(message.contains("Failed to parse") && message.contains("bad.xml"), message);

		browse(w, write("nohit.gmt", "NOHIT\tx\tFOO\tBAR\n"), 1);
		importIntoRoot(w);
		// When no symbol matches, nothing is added, so the tree stays empty.
		assertTrue(answer("OK").contains("No gene symbols have been matched."));
		assertEquals("", onEdt(ImportMSigDbPluginTest::tree));
	}
}
