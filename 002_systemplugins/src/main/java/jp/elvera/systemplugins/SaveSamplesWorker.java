package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * A worker that saves the samples selected on the dialog.
 */
class SaveSamplesWorker extends SwingWorker<Void, Void> {

	/**
	 * A dialog that regards saving task.
	 */
	final SampleSelectionDialog dialog;

	/**
	 * Constructs {@code SaveSamplesWorker}.
	 * @param dialog a dialog that regards saving task
	 * @throws NullPointerException {@code dialog} is {@code null}
	 */
	SaveSamplesWorker(final SampleSelectionDialog dialog){
		this.dialog = Objects.requireNonNull(dialog);
	};

	protected Void noOpResult() {
		return null;
	};

	/**
	 * The background step does nothing. All work runs here on the event dispatch thread, where
	 * reading the table model and showing dialogs are allowed.
	 */
	@Override
	public void done() {
		try {
			//Registers selection data
			final TableModel m = this.dialog.sampleTable.getModel();
			//Collects selected samples
			String[] sampleIds = IntStream
				.range(0, m.getRowCount())
				.filter(i -> ((boolean)m.getValueAt(i, SampleColumn.SELECTION.ordinal())))
				.mapToObj(i -> m.getValueAt(i, SampleColumn.SAMPLE_ID.ordinal()))
				.toArray(String[]::new);
			// With nothing selected, it warns and returns without saving. The dialog stays open
			// and the finally block still hides the interceptor.
			if(sampleIds.length == 0) {
				//Nothing is saved when no Sample is selected
				JOptionPane.showMessageDialog(
					this.dialog,
					"No Sample is selected.",
					"Add/Remove Samples",
					JOptionPane.WARNING_MESSAGE);
				return;
			};

			//Saves the selected samples
			this.dialog.owner.series.addRemoveSamples(sampleIds);

			//Notifies saving the selection
			// The sound plays before the blocking message; the dialog is disposed only after that
			// message is closed.
			new Audio().loadAndPlayAudio("Sound/complete.wav");
			JOptionPane.showMessageDialog(
				this.dialog,
				"Saving completed.",
				"Add/Remove Samples",
				JOptionPane.INFORMATION_MESSAGE);
			//Disposes this dialog
			this.dialog.dispose();
		}catch(final Exception exc) {
			// Catches any failure, including a non-Boolean selection cell, a non-String sample ID
			// or an error from addRemoveSamples. The dialog stays open so the user can retry.
			AddRemoveSamplesPlugin.logger.log(
				Level.WARNING,
				"A problem occurred while saving the Series.",
				exc);
			JOptionPane.showMessageDialog(
				this.dialog,
				"A problem occurred while saving the Series.",
				"Error",
				JOptionPane.WARNING_MESSAGE);
		}finally {
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	};

	@Override
	protected Void doInBackground() {
		return this.noOpResult();
	};
}
