package jp.elvera.systemplugins;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;

/**
 * Writes the plug-in's series to a SOFT text file: one sample block per sample, each with an
 * ID_REF / VALUE table of the signal kind chosen in the plug-in's window. A missing signal gives
 * an empty VALUE.
 */
final class SoftFileExportWorker extends SwingWorker<Void, Void> {

	/** プラグイン */
	private final SoftFileExportPlugin plugin;

	/** 出力するSeries (実行時のもの) */
	private final ISeries series;

	/** 出力ファイル */
	private final File softFile;

	SoftFileExportWorker(SoftFileExportPlugin plugin, File softFile) {
		this.plugin = plugin;
		// Held here, because dispose() clears plugin.series while the worker may still run.
		this.series = plugin.series;
		this.softFile = softFile;
	}

	@Override
	protected Void doInBackground() throws Exception {
		ISampleSignalMap signalMap = series.getSampleSignalMap();
		IMeasurementList measurements = series.getMeasurementList("All Measurements");
		try (BufferedWriter writer = Files.newBufferedWriter(softFile.toPath(), StandardCharsets.UTF_8)) {
			writeLine(writer, "^SERIES = " + series.getName());
			writeLine(writer, "!Series_title = " + series.getName());
			for (ISample sample : series.getSamples()) {
				writeLine(writer, "^SAMPLE = " + sample.getID());
				writeLine(writer, "!Sample_title = " + sample.getName());
				writeLine(writer, "#ID_REF = measurement ID");
				writeLine(writer, "#VALUE = signal value");
				writeLine(writer, "!sample_table_begin");
				writeLine(writer, "ID_REF\tVALUE");
				for (IMeasurement measurement : measurements) {
					// キャンセル(閉じる)されたら中断する
					if (isCancelled()) {
						return null;
					}
					Object value = plugin.getSelectedSignalData(signalMap.getSignal(sample.getID(), measurement.getID()));
					// A NaN signal is a missing one, written as an empty cell like a null signal.
					if (value instanceof Float && ((Float) value).isNaN()) {
						value = "";
					}
					writeLine(writer, measurement.getID() + "\t" + value);
				}
				writeLine(writer, "!sample_table_end");
			}
		}
		return null;
	}

	private static void writeLine(BufferedWriter writer, String line) throws IOException {
		writer.write(line);
		writer.newLine();
	}

	@Override
	protected void done() {
		// キャンセル時は何も表示しない
		if (isCancelled()) {
			SoftFileExportPlugin.logger.info("Creating SOFT file was canceled.");
			return;
		}
		try {
			get();
			JOptionPane.showMessageDialog(plugin.frame, "SOFT file has been created.", plugin.getLabel(), JOptionPane.INFORMATION_MESSAGE);
		} catch (InterruptedException | ExecutionException e) {
			String message = "Creating SOFT file failed.";
			SoftFileExportPlugin.logger.log(Level.SEVERE, message, e);
			JOptionPane.showMessageDialog(plugin.frame, message, plugin.getLabel(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
