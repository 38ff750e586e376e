package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action to hide the index progress dialog.
 * 
 */
final class CancelAction extends AbstractAction {

    /**
     * Holder of dialog window to hide.
     */
    final IndexProgressDialog progressDialog;

    /**
     * Create an instance.
     * 
     * @param dialog
     *            dialog window which owns this action
     */
    CancelAction(IndexProgressDialog dialog) {
        super("Cancel");
        this.progressDialog = dialog;
    }

    /**
     * Hide parent dialog.
     * 
     * @param e
     *            event object related with this call
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only hides the dialog, which returns control from the modal setVisible(true) call; the
        // worker is cancelled only in IndexProgressDialog.dispose.
        progressDialog.setVisible(false);
    }

}
