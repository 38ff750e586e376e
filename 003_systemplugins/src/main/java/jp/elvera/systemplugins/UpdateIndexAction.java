package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action to build the search index again.
 * 
 */
final class UpdateIndexAction extends AbstractAction {

    /**
     * Dialog window that shows the index progress dialog.
     */
    final SeriesScanDialog seriesDialog;

    /**
     * Create an instance.
     * 
     * @param dialog
     *            dialog window which owns this action
     */
    UpdateIndexAction(SeriesScanDialog dialog) {
        super("Update Index");
        this.seriesDialog = dialog;
    }

    /**
     * Show the index progress dialog, which rebuilds the index.
     * 
     * @param e
     *            event object related with this call
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        seriesDialog.showIndexDialog();
    }

}
