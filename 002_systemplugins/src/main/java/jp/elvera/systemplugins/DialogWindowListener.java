package jp.elvera.systemplugins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

/**
 * A window listener disposes the related dialog.
 */
class DialogWindowListener extends WindowAdapter{

	/**
	 * A dialog that related to this window listener.
	 */
	final SeriesSelectionDialog dialog;

	/**
	 * Constructs {@code DialogWindowListener}.
	 * @param d a dialog that related to this window listener.
	 * @throws NullPointerException {@code d} is {@code null}
	 */
	DialogWindowListener(final SeriesSelectionDialog d){
		// Disposing on windowClosing releases the dialog whatever its default close operation is.
		this.dialog = Objects.requireNonNull(d);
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
