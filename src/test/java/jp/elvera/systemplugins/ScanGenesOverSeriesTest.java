/*
 * Tests the gene search across indexed series. data() builds two human series on one platform and
 * one mouse series. open() runs the plugin, which builds an SQLite index at
 * ScanGenesOverSeries.dbPath on its first open. search() types genes and presses Search, cards()
 * and waitIds() poll for the result cards, and ids() reads the series IDs off them. The tests
 * check the stored index, ordering, correlation, organism filtering, loading, exporting and the
 * marking of series removed since indexing.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.io.IOUtils;

class ScanGenesOverSeriesTest {

	/** A series of platform P1: groups control {s1,s2}, drug 1h {s3}, drug 6h {s4}; m3 has a blank symbol. */
	static String humanSeries(String id, String name, String m1, String m2) {
		return "{'id':'" + id + "','name':'" + name + "','note':'n','samples':['s1','s2','s3','s4'],"
				+ "'signals':{'CH1_RAW_SIGNAL':{" + m1 + "}},'parameters':[{'id':'p','name':'Treatment',"
				+ "'colors':{'control':'#0000ff','drug 1h':'#ff0000','drug 6h':'#00ff00'}}],"
				+ "'datasets':[{'id':'ds1','name':'ds1','parameters':['p'],'groups':["
				+ "{'id':'g1','samples':['s1','s2'],'values':{'p':'control'}},{'id':'g2','samples':['s3'],'values':{'p':'drug 1h'}},"
				+ "{'id':'g3','samples':['s4'],'values':{'p':'drug 6h'}}]}]}" + m2;
	}

	static String data(boolean withS2) {
		// S1's signals give TP53 group means (2+4)/2 = 3, 10 and 6, and BRCA1 means 1, 5 and 3. S2
		// has no m1 in s3, so its drug 1h TP53 value is missing.
		String s1 = humanSeries("S1", "Series One", "'s1':{'m1':2,'m2':1},'s2':{'m1':4,'m2':1},'s3':{'m1':10,'m2':5},'s4':{'m1':6,'m2':3}", "");
		String s2 = humanSeries("S2", "Series Two", "'s1':{'m1':2,'m2':2},'s2':{'m1':4,'m2':2},'s3':{'m2':2},'s4':{'m1':6,'m2':2}", "");
		return "{'organisms':[{'id':'9606','name':'Homo sapiens','platforms':[{'name':'Platform P1',"
				+ "'measurements':[{'id':'m1','gene':'TP53'},{'id':'m2','gene':'BRCA1'},{'id':'m3','gene':''}],"
				+ "'samples':[{'id':'s1'},{'id':'s2'},{'id':'s3'},{'id':'s4'}],'series':[" + s1 + (withS2 ? "," + s2 : "") + "]}]},"
				+ "{'id':'10090','name':'Mus musculus','platforms':[{'name':'Platform P2',"
				+ "'measurements':[{'id':'n1','gene':'Tp53'},{'id':'n2','gene':'Brca1'}],'samples':[{'id':'t1'},{'id':'t2'}],"
				+ "'series':[{'id':'S3','name':'another series','samples':['t1','t2'],"
				+ "'signals':{'CH1_RAW_SIGNAL':{'t1':{'n1':0,'n2':5},'t2':{'n1':9,'n2':1}}},"
				+ "'parameters':[{'id':'q','name':'Dose'}],'datasets':[{'id':'d','name':'d','parameters':['q'],'groups':["
				+ "{'id':'h1','samples':['t1'],'values':{'q':'0'}},{'id':'h2','samples':['t2'],'values':{'q':'1'}}]}]}]}]}],"
				+ "'selectedSeries':'S1'}";
	}

	@BeforeEach
	void setUp() throws Exception {
		// Deleting the index file makes each test's first open build the index again, which
		// open(true) expects.
		Files.deleteIfExists(ScanGenesOverSeries.dbPath);
		load(data(true));
	}

	@AfterEach
	void tearDown() {
		closeAll();
	}

	/** Opens the dialog as the Plug-ins menu does; with index, the first open builds the index. */
	static Window open(boolean index) {
		ScanGenesOverSeries plugin = plugin(ScanGenesOverSeries.class);
		// invokeLater returns at once, so the test thread is free to wait for the window and for
		// the build message.
		SwingUtilities.invokeLater(() -> plugin.execute(null));
		Window w = window("Scan Genes over Series");
		if (index) {
			assertEquals("Search index has been built successfully.", answer("OK"));
		}
		return w;
	}

	/** Types the text, presses Search and returns the cards' series IDs. */
	static List<SeriesResultPanel> search(Window w, String text) {
		JTextField field = find(w, JTextField.class);
		onEdt(() -> field.setText(text));
		click(button(w, "Search"));
		return cards(w);
	}

	/** The cards shown, waiting for a search's cards. */
	static List<SeriesResultPanel> cards(Window w) {
		// Polls up to 400 times at 50 ms, about 20 seconds, for any card. Cards already on show
		// satisfy it at once, so waitIds is the way to wait for a change.
		for (int i = 0; i < 400 && all(w, SeriesResultPanel.class, p -> true).isEmpty(); i++) {
			sleep(50);
		}
		return all(w, SeriesResultPanel.class, p -> true);
	}

	/** Waits for the cards of these series IDs, in this order. */
	static void waitIds(Window w, String expected) {
		for (int i = 0; i < 400 && !ids(cards(w)).equals(expected); i++) {
			sleep(50);
		}
		assertEquals(expected, ids(cards(w)));
	}

	static String ids(List<SeriesResultPanel> cards) {
		return cards.stream().map(c -> c.result.id).collect(Collectors.joining(","));
	}

	@Test
	void firstOpenBuildsTheIndex() throws Exception {
		open(true);
		// The index is not created in the temporary folder.
		assertFalse(new File(IOUtils.FOLDER_TEMPORARY, "ScanGenesOverSeries.db").exists());
		List<String> rows = new ArrayList<>();
		try (var con = DriverManager.getConnection("jdbc:sqlite:" + ScanGenesOverSeries.dbPath)) {
			ResultSet rs = con.createStatement().executeQuery("select version from schema_version");
			assertEquals(1, rs.getInt(1));
			rs = con.createStatement().executeQuery("select id, measurement_count, parameters from series order by id");
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getInt(2) + "|" + rs.getString(3));
			}
			// Ordering by series and then by symbol descending puts tp53 before brca1 within each
			// series.
			rs = con.createStatement().executeQuery("select series_id, gene_symbol, signal_values, max_signal_value, min_signal_value from signals order by 1, 2 desc");
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getFloat(4) + "|" + rs.getFloat(5));
			}
		}
		// Symbols are stored lowercased. Each signal array holds one mean per group, in group
		// order, with null where a group has no value. Max and min are taken over the non-null
		// means, so S2's tp53 [3, null, 6] gives 6 and 3. m3's blank symbol gives no signal row,
		// yet S1's measurement_count is still 3.
		assertEquals(List.of(
				"S1|3|[{\"name\":\"Treatment\",\"values\":[{\"color\":-16776961,\"value\":\"control\"},{\"color\":-65536,\"value\":\"drug 1h\"},{\"color\":-16711936,\"value\":\"drug 6h\"}]}]",
				"S2|3|[{\"name\":\"Treatment\",\"values\":[{\"color\":-16776961,\"value\":\"control\"},{\"color\":-65536,\"value\":\"drug 1h\"},{\"color\":-16711936,\"value\":\"drug 6h\"}]}]",
				"S3|2|[{\"name\":\"Dose\",\"values\":[{\"color\":-8355712,\"value\":\"0\"},{\"color\":-8355712,\"value\":\"1\"}]}]",
				"S1|tp53|[3.0,10.0,6.0]|10.0|3.0", "S1|brca1|[1.0,5.0,3.0]|5.0|1.0",
				"S2|tp53|[3.0,null,6.0]|6.0|3.0", "S2|brca1|[2.0,2.0,2.0]|2.0|2.0",
				"S3|tp53|[0.0,9.0]|9.0|0.0", "S3|brca1|[5.0,1.0]|5.0|1.0"), rows);
	}

	@Test
	void searchesTwoGenesWithCorrelationAndOrganismFilter() {
		Window w = open(true);
		// The query is lowercased, its duplicate is dropped, and MYC, which is absent from the
		// index, is removed, leaving "tp53 brca1".
		List<SeriesResultPanel> cards = search(w, "TP53  tp53 BRCA1 MYC");
		assertEquals("tp53 brca1", find(w, JTextField.class).getText());
		// default order: series name, case-insensitive
		assertEquals("S3,S1,S2", ids(cards));
		// Worked example for S1: tp53 [3,10,6] against brca1 [1,5,3] gives deviations (-3.33,
		// 3.67, -0.33) and (-2, 2, 0), a cross-product sum of 14, and r = 14/sqrt(24.67 x 8) =
		// 0.997. S3's two points [0,9] and [5,1] lie on a falling line, so r = -1.
		assertEquals(0.997f, cards.get(1).result.correlation, 0.001f);
		assertEquals(-1f, cards.get(0).result.correlation, 0.001f);
		// S2's brca1 is constant at 2 and its tp53 has a missing group, and no correlation is
		// given.
		assertTrue(Float.isNaN(cards.get(2).result.correlation));
		// A card's gene labels appear in query order.
		assertEquals(List.of("tp53", "brca1"), all(find(w, JLabel.class, l -> "tp53".equals(l.getText())).getParent(), JLabel.class, l -> true)
				.stream().map(JLabel::getText).toList());
		@SuppressWarnings("unchecked")
		JComboBox<Object> organisms = find(w, JComboBox.class);
		onEdt(() -> organisms.setSelectedIndex(1)); // Homo sapiens: the change searches again
		waitIds(w, "S1,S2");
	}

	@Test
	void sortOrders() {
		Window w = open(true);
		@SuppressWarnings("unchecked")
		JComboBox<Object> sort = find(w, JComboBox.class, c -> c.getItemAt(0) instanceof SeriesSortOrder);
		JTextField field = find(w, JTextField.class);
		onEdt(() -> field.setText("tp53"));
		String[][] expected = { { "SERIES_NAME_DESC", "S2,S1,S3" }, { "EXPRESSION_DIFFERENCE_DESC", "S3,S1,S2" },
				{ "EXPRESSION_DIFFERENCE_ASC", "S2,S1,S3" }, { "EXPRESSION_LEVEL_DESC", "S1,S3,S2" }, { "EXPRESSION_LEVEL_ASC", "S2,S3,S1" } };
		for (String[] e : expected) {
			onEdt(() -> sort.setSelectedItem(SeriesSortOrder.valueOf(e[0])));
			waitIds(w, e[1]);
		}
		onEdt(() -> field.setText("tp53 brca1"));
		onEdt(() -> sort.setSelectedItem(SeriesSortOrder.CORRELATION_DESC));
		// The correlations are S1 0.997, S3 -1 and S2 NaN; the NaN series comes last in both
		// directions.
		waitIds(w, "S1,S3,S2");
		onEdt(() -> sort.setSelectedItem(SeriesSortOrder.CORRELATION_ASC));
		waitIds(w, "S3,S1,S2");
	}

	@Test
	void loadsSeriesOfAnotherOrganism() {
		Window w = open(true);
		SeriesResultPanel card = search(w, "tp53").get(0);
		assertEquals("S3", card.result.id);
		click(button(card, "Load"));
		// S3 is a mouse series, so loading it also switches the selected organism, and the dialog
		// stays open.
		waitFor("loaded", () -> "S3".equals(SubioPlatform.getInstance().getSeriesManager().getSelectedElement().getID()));
		assertEquals("10090", SubioPlatform.getInstance().getOrganismManager().getSelectedElement().getID());
		assertTrue(w.isShowing());
	}

	@Test
	void exportsSeries(@TempDir Path dir) throws Exception {
		Window w = open(true);
		// Card 1 is S1 in name order.
		SeriesResultPanel card = search(w, "tp53").get(1);
		clickLater(button(card, "Export"));
		Path file = dir.resolve("one.ssa");
		chooseFile(file.toFile());
		assertEquals("Series has been exported successfully.", answer("OK"));
		assertTrue(Files.readString(file).contains("Series One"));
	}

	@Test
	void removedSeriesIsMarkedUntilTheIndexIsUpdated() {
		open(true);
		closeAll();
		load(data(false));
		// The index from the first open is kept, so this open skips the build and its message.
		Window w = open(false);
		List<SeriesResultPanel> cards = search(w, "tp53");
		// S2 is still in the index after the reload dropped it. Its card comes last, marked as
		// removed, with Load and Export off, while S1's card stays usable.
		SeriesResultPanel removed = cards.get(2);
		assertEquals("S2", removed.result.id);
		find(removed, JLabel.class, l -> "Already Removed.".equals(l.getText()));
		assertFalse(button(removed, "Load").isEnabled());
		assertFalse(button(removed, "Export").isEnabled());
		assertTrue(button(cards.get(1), "Load").isEnabled());
		clickLater(button(w, "Update Index"));
		assertEquals("Search index has been built successfully.", answer("OK"));
		// Once the index is rebuilt, S2 no longer appears in the results.
		assertEquals("S3,S1", ids(search(w, "tp53")));
	}
}
