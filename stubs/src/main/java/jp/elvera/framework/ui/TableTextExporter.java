// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

/** Writes a table model to a tab-delimited text file (header line, then one line per row) in the background. */
public class TableTextExporter extends SwingWorker<Void, Void> {
	private final File target;
	private final TableModel model;
	private final Component parent;

	public TableTextExporter(File target, TableModel model, Component parent) {
		this.target = target;
		this.model = model;
		this.parent = parent;
	}

	public void start() {
		execute();
	}

	@Override
	protected Void doInBackground() throws Exception {
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			List<String> cells = new ArrayList<>();
			for (int c = 0; c < model.getColumnCount(); c++) {
				cells.add(model.getColumnName(c));
			}
			out.print(String.join("\t", cells) + "\n");
			for (int r = 0; r < model.getRowCount(); r++) {
				cells.clear();
				for (int c = 0; c < model.getColumnCount(); c++) {
					Object value = model.getValueAt(r, c);
					cells.add(value == null ? "" : value.toString());
				}
				out.print(String.join("\t", cells) + "\n");
			}
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (InterruptedException | ExecutionException e) {
			JOptionPane.showMessageDialog(parent, "Could not write " + target + ":\n" + e.getCause(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
