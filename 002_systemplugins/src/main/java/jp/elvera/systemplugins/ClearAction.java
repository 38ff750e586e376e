/*
 * Swing action labelled "Clear" that resets the import dialog it was built with.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This class represents the clear action.
 */
class ClearAction extends AbstractAction {

	final MSigDbImportDialog dialog;


    ClearAction(MSigDbImportDialog dialog) {
        super("Clear");
        // A null dialog fails here with NullPointerException, not later when the action fires.
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // All clearing is left to the dialog's reset.
        dialog.reset();
    }
}
