package jp.elvera.systemplugins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

import javax.swing.JLabel;

/**
 * A window listener disposes the related dialog.
 */
class DialogWindowListener extends WindowAdapter{

	/**
	 * A dialog that related to this window listener.
	 */
	final SeriesScanDialog dialog;

	/**
	 * A label that shows the state of the search index.
	 */
	final JLabel statusLabel;

	/**
	 * Constructs {@code DialogWindowListener}.
	 * @param dialog a dialog that related to this window listener.
	 * @param owner the plug-in that owns the dialog
	 * @param statusLabel a label that shows the state of the search index
	 * @throws NullPointerException {@code dialog} is {@code null}
	 */
	DialogWindowListener(final SeriesScanDialog dialog, final ScanGenesOverSeries owner, final JLabel statusLabel){
		// Disposing on windowClosing releases the dialog whatever its default close operation is.
		this.dialog = Objects.requireNonNull(dialog);
		this.statusLabel = statusLabel;
	};

	/**
	 * Builds the search index when the dialog opens and the index is missing or outdated.
	 * @param evt an event regarding window transition
	 */
	@Override
	public void windowOpened(final WindowEvent evt) {
		final SeriesDatabase database = new SeriesDatabase(ScanGenesOverSeries.dbPath);
		if(database.isMissing() || database.isSchemaOutdated()) {
			// The progress dialog is modal, so the label shows while the index is being built.
			this.statusLabel.setText("Building the search index.");
			this.dialog.showIndexDialog();
			this.statusLabel.setText("");
		};
	};

	/**
	 * Disposes the related dialog when its window is closing.
	 * @param evt an event regarding window transition
	 */
	@Override
	public void windowClosing(final WindowEvent evt) {
		//Disposes dialog
		this.dialog.dispose();
	};
}
