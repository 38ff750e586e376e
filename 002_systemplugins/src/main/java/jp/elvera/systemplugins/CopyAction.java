/*
 * Action behind the Copy button: it blocks mouse input on the main frame, then starts a CopyWorker
 * whose done step performs the copy and lifts the block.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class CopyAction extends AbstractAction {

    final SearchPanel searchPanel;

    CopyAction(final SearchPanel searchPanel) {
        super("Copy");
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SHORT_DESCRIPTION, "Copy");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The interceptor is shown before execute so input stays blocked until CopyWorker.done
        // hides it.
        FrameworkComponentUtilities.showMouseInterceptor(this.searchPanel.mainWindow.frame);
        new CopyWorker(this).execute();
    }
}
