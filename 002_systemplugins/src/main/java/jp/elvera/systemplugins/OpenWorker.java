/*
 * SwingWorker that does no background work and performs the open in done(), which Swing runs on
 * the event dispatch thread. The finally block hides the mouse interceptor that OpenAction showed,
 * even if opening throws.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 開く操作を行います。
 * 
 */
class OpenWorker extends SwingWorker<Void,Void> {
    
    /** アクション */
    final private OpenAction action;

    /**
     * 開く操作のワーカーを生成します。
     *
     * @param action アクション
     */
    OpenWorker(OpenAction action) {
        super();
        Objects.requireNonNull(action);
        this.action = action;
    }

    /**
     * バックグラウンドでの処理はありません。
     * 
     * @return 常にnull
     */
    protected Void computeResult() {
        return null;
    }
    
    /**
     * 開く操作のバックグラウンド処理を行います。
     * 
     * @return 常にnull
     */
    @Override
    protected Void doInBackground() {
        // Nothing runs off the event thread. The worker only defers the open until the event that
        // fired the action has been fully handled.
        return computeResult();
    }
    
    /**
     * 対象のアイテムを開き、マウスインターセプターを解除します。
     */
    @Override
    protected void done() {
        try {
            action.searchPanel.open(action.ID);
        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }
}
