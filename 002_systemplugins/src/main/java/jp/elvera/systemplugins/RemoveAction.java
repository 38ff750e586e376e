/*
 * Action labelled "Remove" that deletes the checked rows of a SearchPanel's results. Firing it
 * blocks mouse input on the main window with the framework interceptor and starts a RemoveWorker.
 * The worker does the removal in done() and then lifts the interceptor.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/** 
 * 行削除を行います。
 * 
 */
class RemoveAction extends AbstractAction {

    final SearchPanel searchPanel;

    /**
     * 行削除操作のアクションを生成します。
     * 
     * @param searchPanel 検索パネル
     */
    RemoveAction(SearchPanel searchPanel) {
        super("Remove");
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SHORT_DESCRIPTION, "Remove");
    }

    /**
     * 行削除処理を行います。
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        FrameworkComponentUtilities.showMouseInterceptor(searchPanel.mainWindow.frame);
        
        new RemoveWorker(this).execute();
    }
}
