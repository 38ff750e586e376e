package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action to close the owner dialog to close the whole plugin.
 * 
 */
final class CloseScanDialogAction extends AbstractAction {

    /**
     * Holder of dialog window to dispose.
     */
    final SeriesScanDialog seriesDialog;

    /**
     * Create an instance.
     * 
     * @param owner
     *            owner of this action instance
     */
    CloseScanDialogAction(SeriesScanDialog owner) {
        super("Close");
        this.seriesDialog = owner;
    }

    /**
     * Close the owner dialog.
     * 
     * @param e
     *            event object related with this call
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Goes through the SeriesScanDialog.dispose override, which also clears owner.window.
        seriesDialog.dispose();
    }

}
