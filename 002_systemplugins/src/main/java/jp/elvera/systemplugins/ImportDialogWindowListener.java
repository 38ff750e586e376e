/*
 * When the dialog first opens, shows the framework mouse interceptor over it, then creates an
 * InitialLoadTask and starts it. The task is stored in plugin.importTask before it starts, so the
 * dialog's dispose can find and cancel it.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class ImportDialogWindowListener extends WindowAdapter {

    final MeasurementImportDialog dialog;

    ImportDialogWindowListener(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void windowOpened(WindowEvent e) {
        FrameworkComponentUtilities.showMouseInterceptor((Component)e.getSource());
        this.dialog.plugin.importTask = new InitialLoadTask(this.dialog);
        this.dialog.plugin.importTask.execute();
    }

}
