/*
 * Action behind the Find button: it resets the result area, blocks mouse input on the main frame
 * and starts a FindWorker that searches in the background and fills the table.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

final class FindAction extends AbstractAction {

    final SearchPanel searchPanel;

    FindAction(final SearchPanel searchPanel) {
        super("Find");
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SHORT_DESCRIPTION, "Find");
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {

        // Clear table
        this.searchPanel.copyButton.setEnabled(false);
        this.searchPanel.removeButton.setEnabled(false);
        ((DefaultTableModel) this.searchPanel.resultTable.getModel()).setRowCount(0);
        this.searchPanel.foundLabel.setText("");

        // The worker is built here on the event thread because its constructor reads the search
        // fields and checkboxes.
        final FindWorker findWorker = new FindWorker(this);
        FrameworkComponentUtilities.showMouseInterceptor(this.searchPanel.mainWindow.frame);
        findWorker.execute();
    }
}
