/*
 * Tests the matched-samples plug-in, which pairs the samples of two platforms by a
 * sample-information column and records each pairing as a new column on both platforms. DATA
 * builds three platforms from donor lists. open() loads the data, runs the plug-in and returns the
 * window's SampleMatchPanels in tree order. The tests read each panel's default platform and
 * column, the "matched/total" count labels and the state of the Mark button, and then check the
 * columns written after marking.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IPlatform;

class FindMatchedSamplesPluginTest {

	/** Donors D2 and D3 are on both platforms; ArrayB lists them in the other order. */
	static final String DATA = "{'organisms':[{'id':'hs','name':'Human','platforms':["
			+ platform("ArrayB", "b", "D3", "D2", "D9")
			+ "," + platform("ArrayA", "a", "D1", "D2", "D3", "D4")
			+ "," + platform("ArrayC", "c", "D1") + "]}]}";

	/**
	 * Builds one platform's JSON: sample i takes its id and file name from the prefix plus i, and
	 * the i-th donor in a column named "Donor". For example, platform("ArrayC", "c", "D1") gives
	 * one sample c0 with donor D1.
	 */
	static String platform(String name, String prefix, String... donors) {
		StringBuilder samples = new StringBuilder();
		for (int i = 0; i < donors.length; i++) {
			// The comma is skipped before the first sample, so the array stays valid JSON.
			samples.append(i == 0 ? "" : ",").append("{'id':'" + prefix + i + "','name':'" + prefix + i + ".cel',"
					+ "'info':{'donor':'" + donors[i] + "'}}");
		}
		return "{'name':'" + name + "','sampleColumns':[{'id':'donor','name':'Donor'}],'samples':[" + samples + "]}";
	}

	@AfterEach
	void tearDown() {
		closeAll();
	}

	/**
	 * Finds a platform of the selected organism by name; get() throws if no platform has that
	 * name.
	 */
	static IPlatform platform(String name) {
		return onEdt(() -> ((IOrganism) SubioPlatform.getInstance().getOrganismManager().getSelectedElement())
				.getPlatformList().stream().filter(p -> p.getName().equals(name)).findFirst().get());
	}

	static List<SampleMatchPanel> open() {
		load(DATA);
		onEdt(() -> plugin(FindMatchedSamplesPlugin.class).execute(null));
		return all(window("Find Matched Samples"), SampleMatchPanel.class, p -> true);
	}

	@Test
	void marksTheMatchedSamplesOnBothPlatforms() {
		List<SampleMatchPanel> panels = open();
		Window w = window("Find Matched Samples");
		// The first panel starts on ArrayA and the second on ArrayB, and both start on the Donor
		// column.
		assertEquals("ArrayA", onEdt(() -> panels.get(0).getSelectedPlatform().getName()));
		assertEquals("ArrayB", onEdt(() -> panels.get(1).getSelectedPlatform().getName()));
		assertEquals("Donor", onEdt(() -> panels.get(1).getSelectedSampleColumnName()));
		// ArrayA has four samples, of which D2 and D3 match, giving "2/4"; ArrayB has three
		// samples with the same two matches, giving "2/3".
		assertEquals(List.of("2/4"), all(panels.get(0), JLabel.class, l -> l.getText().contains("/")).stream().map(JLabel::getText).toList());
		assertEquals(List.of("2/3"), all(panels.get(1), JLabel.class, l -> l.getText().contains("/")).stream().map(JLabel::getText).toList());

		AbstractButton mark = button(w, "Mark These Samples");
		assertTrue(onEdt(mark::isEnabled));
		// clickLater is used because marking ends in a modal message that answer must close.
		clickLater(mark);
		assertEquals("Creating matched columns was finished successfully.", answer("OK"));

		IPlatform pa = platform("ArrayA"), pb = platform("ArrayB");
		Map<String, Map<String, String>> a = onEdt(() -> pa.<String>getSampleInformationMap());
		Map<String, Map<String, String>> b = onEdt(() -> pb.<String>getSampleInformationMap());
		// Pairs are numbered from 1 in ArrayA's order: a1 (D2) is 1 and a2 (D3) is 2, so on ArrayB
		// b1 (D2) also gets 1 and b0 (D3) gets 2; unmatched samples get no entry.
		assertEquals(Map.of("a1", "1", "a2", "2"), a.get("Matched with [ArrayB] in [Donor]"));
		assertEquals(Map.of("b1", "1", "b0", "2"), b.get("Matched with [ArrayA] in [Donor]"));
	}

	@Test
	void refusesThePlatformChosenOnTheOtherSide() {
		List<SampleMatchPanel> panels = open();
		SampleMatchPanel left = panels.get(0);
		// After this selection the left panel must still be on ArrayA with the Donor column, never
		// on ArrayB, which the right panel holds.
		onEdt(() -> left.platformComboBox.setSelectedIndex(1));
		assertEquals("ArrayA", onEdt(() -> left.getSelectedPlatform().getName()));
		assertEquals("Donor", onEdt(() -> left.getSelectedSampleColumnName()));

		onEdt(() -> left.platformComboBox.setSelectedIndex(2));
		assertEquals("ArrayC", onEdt(() -> left.getSelectedPlatform().getName()));
		// ArrayC's only donor, D1, is not on ArrayB, so nothing matches and Mark stays disabled.
		assertEquals(List.of("0/1"), all(left, JLabel.class, l -> l.getText().contains("/")).stream().map(JLabel::getText).toList());
		AbstractButton mark = button(window("Find Matched Samples"), "Mark These Samples");
		assertFalse(onEdt(mark::isEnabled));
	}
}
