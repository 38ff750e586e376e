package jp.elvera.systemplugins;

import java.util.Objects;

/**
 * An adapter that relays column events to {@code SampleSelectionDialog}.
 */
class SampleColumnListener implements ColumnChangeListener{

	/**
	 * A dialog this adapter controls.
	 */
	final SampleSelectionDialog dialog;

	/**
	 * Constructs {@code SampleColumnListener}.
	 * @param dialog a dialog this adapter controls
	 * @throws NullPointerException {@code dialog} is {@code null}
	 */
	SampleColumnListener(final SampleSelectionDialog dialog){
		this.dialog = Objects.requireNonNull(dialog);
	};

	@Override
	public void selectionChanged() {
		// A toggled check rebuilds the column layout from the dialog's configuration.
		this.dialog.configureColumns();
	};

	@Override
	public void columnsChanged() {
		// The second argument counts the fixed SampleColumn columns plus the current parameter
		// columns. For example, 3 fixed and 2 parameter columns give 5.
		this.dialog.moveColumns(
			this.dialog.sampleInformationColumnList,
			SampleColumn.values().length + this.dialog.parameterColumnList.getColumnList().size());
	};
}
