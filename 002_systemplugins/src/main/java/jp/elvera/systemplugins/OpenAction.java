/*
 * Button action labelled "Open" that opens one item, whose ID is fixed at construction, through
 * its SearchPanel. When fired it covers the main window frame with the framework's mouse
 * interceptor and hands the opening to an OpenWorker, whose done() removes the interceptor again.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 開く操作を行います。
 * 
 */
class OpenAction extends AbstractAction {

    /** 開くアイテムのID */
    final String ID;
    /** 検索パネル */
    final SearchPanel searchPanel;
    
    /**
     * 開く操作のアクションを生成します。
     * 
     * @param searchPanel 検索パネル
     * @param ID 開くアイテムのID
     */
    OpenAction(SearchPanel searchPanel, String ID) {
        super("Open");
        Objects.requireNonNull(searchPanel);
        this.searchPanel = searchPanel;
        this.putValue(SHORT_DESCRIPTION, "Open in The Main Panel");
        this.ID = ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        FrameworkComponentUtilities.showMouseInterceptor(searchPanel.mainWindow.frame);
        
        new OpenWorker(this).execute();
    }
}
