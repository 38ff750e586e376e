/*
 * Tests the SOFT file export. open() loads the data and queues the plugin on the event thread, and
 * the test then finds the dialog or the message the plugin shows. DATA gives s1/m1 a distinct
 * value under each of five signal kinds, so the chosen kind can be told by its value. It also
 * leaves s2/m2 without a CH1 raw signal, to show how a missing value is written.
 */
package jp.elvera.systemplugins;

import static jp.elvera.systemplugins.GuiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISignal;
import jp.elvera.framework.model.SignalKind;

class SoftFileExportPluginTest {

	/** s2 has no CH1 raw signal of m2; s1/m1 has a different value of each kind. */
	static final String DATA = "{'organisms':[{'id':'9606','name':'Human','platforms':[{'name':'P1',"
			+ "'measurements':[{'id':'m1','gene':'TP53'},{'id':'m2','gene':'BRCA1'}],"
			+ "'samples':[{'id':'s1','name':'a.cel'},{'id':'s2','name':'b.cel'}],"
			+ "'series':[{'id':'S1','name':'Series One','samples':['s1','s2'],'signals':{"
			+ "'PROCESSED_SIGNAL':{'s1':{'m1':1,'m2':9},'s2':{'m1':9,'m2':9}},'CH1_RAW_SIGNAL':{'s1':{'m1':2,'m2':2.5},'s2':{'m1':7}},"
			+ "'CH1_RESERVED':{'s1':{'m1':3}},'CH2_RAW_SIGNAL':{'s1':{'m1':4}},'CH2_RESERVED':{'s1':{'m1':5}}}}]}]}]}";

	@AfterEach
	void tearDown() {
		closeAll();
	}

	static SoftFileExportPlugin open(String data) {
		load(data);
		SoftFileExportPlugin plugin = plugin(SoftFileExportPlugin.class);
		SwingUtilities.invokeLater(() -> plugin.execute(null));
		return plugin;
	}

	@Test
	void createsSoftFileOfTheChosenKind(@TempDir Path dir) throws Exception {
		open(DATA);
		Window w = window("Create SOFT File");
		JComboBox<?> kinds = find(w, JComboBox.class);
		// Choosing CH1 raw gives s1 the values 2 and 2.5 and s2 the value 7.
		onEdt(() -> kinds.setSelectedItem(SignalKind.CH1_RAW_SIGNAL));
		clickLater(button(w, "Create"));
		Path file = dir.resolve("out.soft");
		chooseFile(file.toFile());
		assertEquals("SOFT file has been created.", answer("OK"));
		// Values are written as floats, so 2 becomes "2.0"; s2/m2 has no signal, so its VALUE cell
		// is empty after the tab.
		assertEquals(List.of("^SERIES = Series One", "!Series_title = Series One",
				"^SAMPLE = s1", "!Sample_title = a.cel", "#ID_REF = measurement ID", "#VALUE = signal value",
				"!sample_table_begin", "ID_REF\tVALUE", "m1\t2.0", "m2\t2.5", "!sample_table_end",
				"^SAMPLE = s2", "!Sample_title = b.cel", "#ID_REF = measurement ID", "#VALUE = signal value",
				"!sample_table_begin", "ID_REF\tVALUE", "m1\t7.0", "m2\t", "!sample_table_end"), Files.readAllLines(file));
	}

	@Test
	void eachKindGivesItsOwnValue() {
		SoftFileExportPlugin plugin = open(DATA);
		JComboBox<?> kinds = find(window("Create SOFT File"), JComboBox.class);
		ISignal signal = SubioPlatform.getInstance().getSeriesManager().getSelectedElement().getSampleSignalMap().getSignal("s1", "m1");
		onEdt(() -> {
			assertEquals(5, kinds.getItemCount());
			for (int i = 0; i < 5; i++) {
				kinds.setSelectedIndex(i);
				// Trace: index i reads s1/m1 value i + 1, from 1 under PROCESSED_SIGNAL to 5 under
				// CH2_RESERVED, so the box lists the kinds in that order.
				assertEquals(i + 1f, plugin.getSelectedSignalData(signal), kinds.getItemAt(i).toString());
			}
			// A null signal gives an empty string, the same empty VALUE the file shows for s2/m2.
			assertEquals("", plugin.getSelectedSignalData(null));
		});
	}

	@Test
	void noSeriesSelected() {
		// An empty document loads no series, so the plugin shows a message instead of its dialog.
		open("{}");
		assertEquals("No Series is loaded.", answer("OK"));
	}
}
