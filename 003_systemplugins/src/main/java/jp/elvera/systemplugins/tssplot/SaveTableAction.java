/*
 * Toolbar action that saves the plotted hits as a tab-delimited text file. actionPerformed asks
 * for a file, buildTableModel flattens the hits of every bin into rows, and TableTextExporter
 * writes them. It reads queryTrack, referenceTrackName and statisticalResults straight from the
 * panel, so the panel must hold a result before the action does anything useful.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.TableTextExporter;

final class SaveTableAction extends AbstractAction {

	final TssPlotPanel panel;

	SaveTableAction(final TssPlotPanel panel) {
		super("Save a Text File");
		this.panel = panel;

		// Tooltips
		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Without a query track there is no default file name or first column header, so the
		// action does nothing.
		if (this.panel.queryTrack == null)
			return;

		final AdvancedFileChooser fileChooser = new AdvancedFileChooser();
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("tab delimited file(*.txt)", "txt"));
		fileChooser.setSelectedFile(new File("TSSPlot_" + this.panel.queryTrack.getName() + ".txt"));
		final int result = fileChooser.showSaveDialog(this.panel);

		// Any dialog result other than approval ends without writing.
		if (JFileChooser.APPROVE_OPTION != result)
			return;

		final File saveFile = fileChooser.getSelectedFile();
		final TableModel model = this.buildTableModel();
		new TableTextExporter(saveFile, model, this.panel).start();
	}

	/**
	 * Rows follow bin order, then hit order within each bin, so a hit appears once per reference
	 * entry it was measured against.
	 */
	private TableModel buildTableModel() {
		// Column names
		final Object[] names = { this.panel.queryTrack.getName(), "Distance", "Score",
				"Reference (" + this.panel.referenceTrackName + ")" };
		final List<TssHit> hits = new ArrayList<>();
		for (final BinStatistics binStat : this.panel.statisticalResults)
			hits.addAll(binStat.getHits());

		// Data
		final Object[][] data = new Object[hits.size()][names.length];
		int row = 0;
		for (final TssHit hit : hits) {
			data[row][0] = this.formatEntry(hit.getQueryEntry());
			// Signed distance from the reference anchor: negative means upstream, positive
			// downstream.
			data[row][1] = hit.getDistance();
			data[row][2] = hit.getQueryEntry().getScore();
			data[row][3] = this.formatEntry(hit.getReferenceEntry());
			row++;
		}

		return new DefaultTableModel(data, names);
	}

	/**
	 * Prints chrom:start-end:name, for example chr1:100-200:geneA, and inserts the strand in
	 * parentheses after the end only when the strand is neither null nor UNKNOWN.
	 */
	private String formatEntry(final IBiologicalEntry entry) {
		final Strand strand = entry.getStrand();
		if (strand == null || strand == Strand.UNKNOWN) {
			return String.format("%s:%d-%d:%s", entry.getChrom(), entry.getStart(),
					entry.getEnd(), entry.getName());
		}
		return String.format("%s:%d-%d(%s):%s", entry.getChrom(),
				entry.getStart(), entry.getEnd(), strand.toString(), entry.getName());
	}

}
