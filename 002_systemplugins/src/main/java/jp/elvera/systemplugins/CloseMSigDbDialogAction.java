/*
 * Swing action labelled "Close" that disposes the MSigDB import dialog it was built with; the
 * constructor rejects a null dialog.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

class CloseMSigDbDialogAction extends AbstractAction {

    final MSigDbImportDialog dialog;

    CloseMSigDbDialogAction(MSigDbImportDialog dialog) {
        super("Close");
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

}
