/*
 * Tests the window that finds measurement lists and pathways of the selected series by name and
 * gene keywords. open() formats extra lists into DATA, loads it, keeps the selected series and
 * waits for the frame. search() fills a SearchPanel's fields, clicks Find and reads the names from
 * the result table once the found label ends with "Found". Other helpers locate a row by name and
 * act on its selector, Open and name cells, or copy the checked rows through the folder chooser.
 * The assertions then read the series itself: the selected list or pathway, names, tree nodes and
 * copied contents.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultSeries;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.SeriesItemTreeNode;

class FindMeasurementListsPluginTest {

	/**
	 * "%s" sits at the end of the lists array, so open() can append further lists, each starting
	 * with a comma; an empty string leaves only the three lists. Only "up" is given a folder.
	 */
	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':[{'name':'A','measurements':["
			+ "{'id':'1001','gene':'TP53'},{'id':'1002','gene':'MDM2'},{'id':'1003','gene':'CDKN1A'},{'id':'1004','gene':'EGFR'}],"
			+ "'series':[{'id':'ser1','name':'S','lists':["
			+ "{'id':'up','name':'up','folder':'Folder A','measurements':['1001','1002']},"
			+ "{'id':'down','name':'down','measurements':['1003']},"
			+ "{'id':'hall','name':'HALLMARK_TINY','measurements':['1001','1002','1003']}%s],"
			+ "'pathways':[{'id':'pw1','name':'Apoptosis','elements':['1001','1004']},{'id':'pw2','name':'Cycle','elements':['1003']}]}]}]}]}";

	/**
	 * Both fields are set by open(); panel() searches inside frame.
	 */
	DefaultSeries series;
	Window frame;

	@AfterEach
	void close() {
		closeAll();
	}

	/** Loads the data (with extra lists), opens the plug-in from the loader and returns the frame. */
	Window open(String extraLists) {
		// Windows are disposed first, so an earlier frame cannot be found in place of the new one.
		closeAll();
		load(String.format(DATA, extraLists));
		// Kept as a DefaultSeries for the by-ID getters and tree nodes that the checks read.
		series = (DefaultSeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		FindMeasurementListsPlugin plugin = plugin(FindMeasurementListsPlugin.class);
		onEdt(() -> plugin.execute(null));
		return frame = window("Find Measurement Lists / Pathways");
	}

	SearchPanel panel(Class<? extends SearchPanel> type) {
		return find(frame, type);
	}

	/** Types the keywords, picks and/or, clicks Find and returns the found names. */
	List<String> search(SearchPanel p, String name, String genes, String andOr) {
		onEdt(() -> {
			p.nameField.setText(name);
			p.geneField.setText(genes);
			p.andComboBox.setSelectedItem(andOr);
		});
		click(button(p, "Find"));
		// The results are awaited through the label's text rather than assumed to be ready when
		// the click returns.
		waitFor("results", () -> p.foundLabel.getText().endsWith("Found"));
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			for (int r = 0; r < p.resultTable.getRowCount(); r++) {
				names.add((String) p.resultTable.getValueAt(r, SearchPanel.TABLE_COLUMN_INDEX_NAME));
			}
			return names;
		});
	}

	/**
	 * Returns -1 when no row has the name, which the removal check relies on.
	 */
	int row(SearchPanel p, String name) {
		return onEdt(() -> {
			for (int r = 0; r < p.resultTable.getRowCount(); r++) {
				if (name.equals(p.resultTable.getValueAt(r, SearchPanel.TABLE_COLUMN_INDEX_NAME))) {
					return r;
				}
			}
			return -1;
		});
	}

	void check(SearchPanel p, String name) {
		int r = row(p, name);
		// Sets the selector cell through the table, as ticking its check box would.
		onEdt(() -> p.resultTable.setValueAt(true, r, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR));
	}

	/** Clicks the row's Open button. */
	void openRow(SearchPanel p, String name) {
		int r = row(p, name);
		onEdt(() -> {
			// Editing the ID cell installs its button editor; the editor component exists only
			// while the cell is being edited, so it is clicked inside the same event-thread task.
			p.resultTable.editCellAt(r, SearchPanel.TABLE_COLUMN_INDEX_ID);
			((JButton) p.resultTable.getEditorComponent()).doClick();
		});
	}

	/** Edits the name cell as a user does; returns whether the edit was taken. */
	boolean rename(SearchPanel p, String name, String newName) {
		int r = row(p, name);
		return onEdt(() -> {
			// The cell is selected before editing, as a user's click would select it;
			// stopCellEditing returns false when the editor refuses the value, which is how a
			// refused rename shows.
			p.resultTable.changeSelection(r, SearchPanel.TABLE_COLUMN_INDEX_NAME, false, false);
			p.resultTable.editCellAt(r, SearchPanel.TABLE_COLUMN_INDEX_NAME);
			((JTextField) p.resultTable.getEditorComponent()).setText(newName);
			return p.resultTable.getCellEditor().stopCellEditing();
		});
	}

	/** Clicks Copy and picks the tree's root in the folder chooser. */
	void copyToRoot(SearchPanel p) {
		// Copy opens a modal "Save" chooser, so it is clicked later, and OK accepts the chooser's
		// default choice, the root.
		clickLater(button(p, "Copy"));
		click(button(window("Save"), "OK"));
	}

	SeriesItemTreeNode child(SeriesItemTreeNode parent, String name) {
		// Returns null when no child has the name, so waits can poll for a node that has not
		// appeared yet.
		return SeriesItemTreeNode.stream(parent.children()).filter(n -> n.getName().equals(name)).findFirst().orElse(null);
	}

	List<String> ids(IMeasurementList list) {
		// The IDs are sorted, so the comparison does not depend on the list's order.
		return list.stream().map(IMeasurement::getID).sorted().toList();
	}

	@Test
	void findsOpensRenamesCopiesAndRemovesMeasurementLists() {
		open("");
		SearchPanel p = panel(MeasurementListPanel.class);
		// TP53 is measurement 1001, which up and HALLMARK_TINY hold; the result order is not
		// fixed, so the names are sorted.
		assertEquals(List.of("HALLMARK_TINY", "up"), search(p, "", "TP53", "and").stream().sorted().toList());
		int up = row(p, "up");
		assertEquals("Folder A", onEdt(() -> p.resultTable.getValueAt(up, SearchPanel.TABLE_COLUMN_INDEX_FOLDER)));
		assertEquals(100.0f, (Float) onEdt(() -> p.resultTable.getValueAt(up, SearchPanel.TABLE_COLUMN_INDEX_REDUNDANCY)));

		openRow(p, "up");
		waitFor("open", () -> series.getSelectedMeasurementList() == series.getMeasurementList("up"));

		// A sibling's name is refused, another name is taken.
		SeriesItemTreeNode root = series.getMeasurementListTreeNode();
		// "down" is a sibling's name, so the edit is refused and the list keeps its old name.
		assertFalse(rename(p, "HALLMARK_TINY", "down"));
		assertEquals("HALLMARK_TINY", series.getMeasurementList("hall").getName());
		assertTrue(rename(p, "HALLMARK_TINY", "hallmark"));
		assertEquals("hallmark", series.getMeasurementList("hall").getName());
		assertNotNull(child(root, "hallmark"));

		check(p, "up");
		check(p, "hallmark");
		// The copies go into a new folder named after the gene keyword, "Found by TP53"; they get
		// new IDs but keep the same measurements.
		copyToRoot(p);
		waitFor("copy", () -> child(root, "Found by TP53") != null);
		SeriesItemTreeNode folder = child(root, "Found by TP53");
		assertEquals(2, folder.getChildCount());
		IMeasurementList copy = series.getMeasurementList(child(folder, "up").getID());
		assertNotEquals("up", copy.getID());
		assertEquals(List.of("1001", "1002"), ids(copy));

		int hall = row(p, "hallmark");
		// hallmark is unchecked, so Remove deletes only up, from the series, from the table and
		// from Folder A.
		onEdt(() -> p.resultTable.setValueAt(false, hall, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR));
		click(button(p, "Remove"));
		waitFor("remove", () -> series.getMeasurementList("up") == null);
		assertEquals(-1, row(p, "up"));
		assertNotNull(series.getMeasurementList("hall"));
		assertNull(child(child(root, "Folder A"), "up"));
	}

	@Test
	void findsOpensRenamesCopiesAndRemovesPathways() {
		open("");
		SearchPanel p = panel(PathwayPanel.class);
		// EGFR is element 1004, which only Apoptosis holds.
		assertEquals(List.of("Apoptosis"), search(p, "", "EGFR", "and"));
		openRow(p, "Apoptosis");
		waitFor("open", () -> series.getSelectedPathway() == series.getPathway("pw1"));

		assertFalse(rename(p, "Apoptosis", "Cycle"));
		assertTrue(rename(p, "Apoptosis", "Death"));
		assertEquals("Death", series.getPathway("pw1").getName());

		check(p, "Death");
		copyToRoot(p);
		SeriesItemTreeNode root = series.getPathwayTreeNode();
		waitFor("copy", () -> child(root, "Found by EGFR") != null);
		IPathway copy = series.getPathway(child(child(root, "Found by EGFR"), "Death").getID());
		assertNotEquals("pw1", copy.getID());
		assertEquals(series.getPathway("pw1").getElementMap().keySet(), copy.getElementMap().keySet());

		check(p, "Death");
		click(button(p, "Remove"));
		waitFor("remove", () -> series.getPathway("pw1") == null);
		assertNull(child(root, "Death"));
	}

	@Test
	void andNeedsEveryKeywordOrAnyAndAllMeasurementsIsNeverFound() {
		open("");
		SearchPanel p = panel(MeasurementListPanel.class);
		// Keywords ignore case and may be separated by a comma, a space or a bar, and 1003 can be
		// given by ID; with "and", only HALLMARK_TINY holds both 1001 and 1003.
		assertEquals(List.of("HALLMARK_TINY"), search(p, "", "tp53, cdkn1a", "and"));
		assertEquals(List.of("HALLMARK_TINY", "down", "up"), search(p, "", "tp53 | 1003", "or").stream().sorted().toList());
		// Empty keywords match each of the three lists and nothing else.
		assertEquals(List.of("HALLMARK_TINY", "down", "up"), search(p, "", "", "and").stream().sorted().toList());
		// The name keyword also ignores case and matches part of a name.
		assertEquals(List.of("HALLMARK_TINY"), search(p, "tiny", "", "and"));
		assertEquals(List.of("Apoptosis", "Cycle"), search(panel(PathwayPanel.class), "", "egfr 1003", "or").stream().sorted().toList());
		// With "and", no pathway holds both 1004 and 1003.
		assertEquals(List.of(), search(panel(PathwayPanel.class), "", "egfr 1003", "and"));
	}

	@Test
	void redundancy90IsThe90thPercentileOfTheOverlaps() {
		// "one" {1004} is held by one of ten other lists: the 90th percentile of nine 0s and one 1 is 0.9.
		StringBuilder extra = new StringBuilder(",{'id':'one','name':'one','measurements':['1004']},{'id':'e','name':'e','measurements':['1004']}");
		// Six lists hold only 1001; with up, down, HALLMARK_TINY and e they make the ten other
		// lists, and of these only e shares 1004.
		for (int i = 0; i < 6; i++) {
			extra.append(",{'id':'x").append(i).append("','name':'x").append(i).append("','measurements':['1001']}");
		}
		open(extra.toString());
		SearchPanel p = panel(MeasurementListPanel.class);
		search(p, "", "", "and");
		int one = row(p, "one");
		// The value is shown as a percentage, so 0.9 becomes 90.0, compared within 1e-4.
		assertEquals(90.0f, (Float) onEdt(() -> p.resultTable.getValueAt(one, SearchPanel.TABLE_COLUMN_INDEX_REDUNDANCY)), 1e-4);
	}
}
