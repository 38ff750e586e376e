/*
 * Drives the Add/Remove Samples dialog through the GuiTest helpers on four samples: s1 and s2 in
 * "Series 1", s3 in "Other" and s4 in no series. The tests cover saving exactly the checked
 * samples, the warning when none are checked, searching by regular expression, the case-sensitive
 * option and hidden columns. Others cover dragging sample-information columns and combining
 * Advanced Filter conditions.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.sample.AdvancedFilterDialog;

class AddRemoveSamplesPluginTest {

	/**
	 * s1 and s2 differ only in the case of "liver", for the case tests. Only Series 1 has the
	 * parameter column Treatment, which only s1 and s2 fill.
	 */
	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':[{'name':'ArrayA',"
			+ "'sampleColumns':[{'id':'tissue','name':'Tissue'}],'samples':["
			+ "{'id':'s1','name':'s1.cel','info':{'tissue':'liver','p1':'ctrl'}},"
			+ "{'id':'s2','name':'s2.cel','info':{'tissue':'Liver','p1':'treat'}},"
			+ "{'id':'s3','name':'s3.cel','info':{'tissue':'brain'}},"
			+ "{'id':'s4','name':'s4.cel','info':{'tissue':'brain'}}],"
			+ "'series':[{'id':'ser1','name':'Series 1','samples':['s1','s2'],'parameters':[{'id':'p1','name':'Treatment'}]},"
			+ "{'id':'ser2','name':'Other','samples':['s3']}]}]}]}";

	@AfterEach
	void tearDown() {
		closeAll();
	}

	static SampleSelectionDialog open() {
		load(DATA);
		onEdt(() -> plugin(AddRemoveSamplesPlugin.class).execute(null));
		return (SampleSelectionDialog) window("Add/Remove Samples");
	}

	static ISeries series() {
		return onEdt(() -> (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement());
	}

	static String count(SampleSelectionDialog d) {
		return find(d, JLabel.class, l -> l.getText().startsWith("All :")).getText();
	}

	/** IDs of the displayed rows, or with checked = true of the checked model rows. */
	static Set<String> rows(SampleSelectionDialog d, boolean checked) {
		return onEdt(() -> {
			var t = d.sampleTable;
			// With checked set, every model row is read, so rows hidden by a search still count.
			// Otherwise each displayed row is mapped back to its model row. Column 0 is
			// SampleColumn.SAMPLE_ID.
			IntStream rows = checked ? IntStream.range(0, t.getModel().getRowCount())
					.filter(r -> (Boolean) t.getModel().getValueAt(r, SampleColumn.SELECTION.ordinal()))
					: IntStream.range(0, t.getRowCount()).map(t::convertRowIndexToModel);
			return rows.mapToObj(r -> (String) t.getModel().getValueAt(r, 0)).collect(Collectors.toCollection(TreeSet::new));
		});
	}

	static void tick(SampleSelectionDialog d, String id, boolean value) {
		// Only displayed rows are matched, so a sample hidden by a search cannot be ticked.
		onEdt(() -> IntStream.range(0, d.sampleTable.getRowCount())
				.filter(r -> id.equals(d.sampleTable.getModel().getValueAt(d.sampleTable.convertRowIndexToModel(r), 0)))
				.forEach(r -> d.sampleTable.setValueAt(value, r, SampleColumn.SELECTION.ordinal())));
	}

	static void search(SampleSelectionDialog d, String text) {
		JTextField field = find(d, JTextField.class, f -> "searchField".equals(f.getName()));
		onEdt(() -> field.setText(text));
	}

	/** Opens Advanced Filter, adds one condition per triple (column, operator, value) and presses OK. */
	static void filter(SampleSelectionDialog d, Object... conditions) {
		clickLater(button(d, "Advanced Filter"));
		var dialog = window("Advanced Filter");
		for (int i = 0; i < conditions.length; i += 3) {
			for (int j = 0; j < 3; j++) {
				String name = new String[] { "column", "operator", "value" }[j];
				JComboBox<?> box = find(dialog, JComboBox.class, b -> name.equals(b.getName()));
				Object want = conditions[i + j];
				// An item matches either itself or its string form, so an Operator constant and a
				// display name such as "Series 1" both select.
				onEdt(() -> IntStream.range(0, box.getItemCount()).filter(k -> want.equals(box.getItemAt(k))
						|| want.equals(String.valueOf(box.getItemAt(k)))).forEach(box::setSelectedIndex));
			}
			click(button(dialog, "Add"));
		}
		clickLater(button(dialog, "OK"));
		waitFor("filter closed", () -> !dialog.isShowing());
	}

	@Test
	void savesExactlyTheCheckedSamples() {
		SampleSelectionDialog d = open();
		// The samples of the selected series start checked.
		assertEquals("All : 4  Displayed : 4  Checked : 2", count(d));
		assertEquals(Set.of("s1", "s2"), rows(d, true));
		// In Use marks the series' samples
		String inUse = onEdt(() -> IntStream.range(0, 4).mapToObj(r -> {
			Object v = d.sampleTable.getValueAt(r, SampleColumn.IN_USE.ordinal());
			var c = (JLabel) d.sampleTable.getCellRenderer(r, SampleColumn.IN_USE.ordinal())
					.getTableCellRendererComponent(d.sampleTable, v, false, false, r, SampleColumn.IN_USE.ordinal());
			return d.sampleTable.getValueAt(r, 0) + "=" + c.getText();
		}).sorted().collect(Collectors.joining(",")));
		// Members of the series show a check mark and other samples show no text.
		assertEquals("s1=\u2713,s2=\u2713,s3=null,s4=null", inUse);

		tick(d, "s2", false);
		tick(d, "s3", true);
		assertEquals("All : 4  Displayed : 4  Checked : 2", count(d));
		search(d, "brain");
		tick(d, "s4", true);
		// s1, s3 and s4 are checked, yet the label says 2, so Checked counts only the displayed
		// checked rows, s3 and s4.
		assertEquals("All : 4  Displayed : 2  Checked : 2", count(d));
		// The search is cleared first, yet the save below keeps s1, which was hidden, so saving
		// uses every checked model row.
		search(d, "");

		clickLater(button(d, "Save"));
		// Saving asks for confirmation first and then reports completion.
		assertTrue(answer("OK").startsWith("This process is not reversible."));
		assertEquals("Saving completed.", answer("OK"));
		waitFor("dialog closed", () -> !d.isDisplayable());
		ISeries series = series();
		// s2 was unticked and is removed, while s3 and s4 are added.
		assertEquals(Set.of("s1", "s3", "s4"), onEdt(() -> Arrays.stream(series.getSamples()).map(s -> s.getID()).collect(Collectors.toSet())));
	}

	@Test
	void saveWithNothingCheckedSavesNothing() {
		SampleSelectionDialog d = open();
		ISeries series = series();
		// Two of four rows start checked, so the first click checks all rows and the second clears
		// them.
		click(button(d, "Check All"));
		click(button(d, "Check All"));
		assertEquals(Set.of(), rows(d, true));
		clickLater(button(d, "Save"));
		// The first answer accepts the confirmation, and only then is the empty selection
		// reported; the dialog stays open.
		answer("OK");
		assertEquals("No Sample is selected.", answer("OK"));
		assertTrue(onEdt(d::isDisplayable));
		assertEquals(2, onEdt(() -> series.getSamples().length));
		// Cancel on the warning starts nothing
		tick(d, "s4", true);
		clickLater(button(d, "Save"));
		// Cancel on the confirmation leaves both the dialog and the series as they were.
		answer("Cancel");
		assertTrue(onEdt(d::isDisplayable));
		assertEquals(2, onEdt(() -> series.getSamples().length));
	}

	@Test
	void searchFiltersTheShownColumnsByRegexAndCheckAllActsOnDisplayedRows() {
		SampleSelectionDialog d = open();
		var checkAll = button(d, "Check All");
		// Search is case-insensitive by default, so "LIVER" finds both "liver" and "Liver".
		search(d, "LIVER");
		assertEquals(Set.of("s1", "s2"), rows(d, false));
		assertTrue(onEdt(checkAll::isSelected));
		assertEquals("All : 4  Displayed : 2  Checked : 2", count(d));
		search(d, "^b.*n$");
		assertEquals(Set.of("s3", "s4"), rows(d, false));
		assertFalse(onEdt(checkAll::isSelected));
		// Check All acts only on displayed rows: the first click adds s3 and s4, and the second
		// removes just those two.
		click(checkAll);
		assertEquals(Set.of("s1", "s2", "s3", "s4"), rows(d, true));
		click(checkAll);
		assertEquals(Set.of("s1", "s2"), rows(d, true));

		click(find(d, javax.swing.JCheckBox.class, b -> "caseSensitive".equals(b.getName())));
		// With case sensitivity on, "Liver" matches s2 only.
		search(d, "Liver");
		assertEquals(Set.of("s2"), rows(d, false));
		// an unfinished pattern shows every row
		search(d, "(liv");
		assertEquals(4, rows(d, false).size());
		// a hidden column is not searched
		search(d, "ctrl");
		assertEquals(Set.of("s1"), rows(d, false));
		var list = d.parameterColumnList.columnList;
		onEdt(() -> {
			Rectangle cell = list.getCellBounds(0, 0);
			// A click near the left edge of the first parameter item; the next line expects that
			// column, at view index 4 after the four fixed columns, to shrink to width 0.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(0, onEdt(() -> d.sampleTable.getColumnModel().getColumn(SampleColumn.values().length).getWidth()));
		search(d, "");
		// The text is entered again so the filter runs after the column is hidden; "ctrl" was
		// found only in the Treatment column.
		search(d, "ctrl");
		assertEquals(Set.of(), rows(d, false));
	}

	@Test
	void draggedColumnsMoveAndAHiddenMovedColumnIsNotSearched() {
		SampleSelectionDialog d = open();
		var list = d.sampleInformationColumnList.columnList;
		// a drag inserts the item at its new place, then removes the old entry
		onEdt(() -> {
			var model = (javax.swing.DefaultListModel<jp.elvera.framework.model.SelectableColumnModel>) list.getModel();
			// For example, [File Name, Tissue] becomes [Tissue, File Name, Tissue] and then
			// [Tissue, File Name].
			model.add(0, model.get(1));
			model.remove(2);
		});
		// View columns 5 and 6 follow the four fixed columns and the one parameter column.
		assertEquals("Tissue,File Name", onEdt(() -> IntStream.of(5, 6)
				.mapToObj(c -> String.valueOf(d.sampleTable.getColumnModel().getColumn(c).getHeaderValue())).collect(Collectors.joining(","))));
		// rows still sort by file name, not by the column now at its view place
		assertEquals("File Name", onEdt(() -> d.sampleTable.getModel().getColumnName(d.sampleTable.getRowSorter().getSortKeys().get(1).getColumn())));
		onEdt(() -> {
			Rectangle cell = list.getCellBounds(1, 1);
			// This click targets item 1, which is now File Name, so "s3" no longer matches s3.cel,
			// while "brain" still matches Tissue.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		search(d, "s3");
		assertEquals(Set.of(), rows(d, false));
		search(d, "brain");
		assertEquals(Set.of("s3", "s4"), rows(d, false));
	}

	@Test
	void advancedFilterBySeriesAndColumnValues() {
		var is = AdvancedFilterDialog.Operator.EQUAL;
		SampleSelectionDialog d = open();
		// Two conditions on the same column combine as either-or: "Other" or "Series 1" yields s1,
		// s2 and s3.
		filter(d, "Series", is, "Other", "Series", is, "Series 1");
		assertEquals(Set.of("s1", "s2", "s3"), rows(d, false));
		closeAll();

		d = open();
		// "Liver" does not equal "liver", so s2 is left out.
		filter(d, "Tissue", is, "brain", "Tissue", is, "liver");
		assertEquals(Set.of("s1", "s3", "s4"), rows(d, false));
		closeAll();

		d = open();
		filter(d, "Series", AdvancedFilterDialog.Operator.NOT_EQUAL, "Series 1");
		// s4 belongs to no series, so it passes "not equal Series 1" along with s3.
		assertEquals(Set.of("s3", "s4"), rows(d, false));
		closeAll();

		d = open();
		var checkAll = button(d, "Check All");
		filter(d, "Tissue", AdvancedFilterDialog.Operator.NOT_EQUAL, "brain", "Series", is, "Series 1");
		assertEquals(Set.of("s1", "s2"), rows(d, false));
		// Check All shows as selected because both displayed rows are checked.
		assertTrue(onEdt(checkAll::isSelected));
		assertEquals("All : 4  Displayed : 2  Checked : 2", count(d));
	}
}
