/*
 * SwingWorker whose background step returns null at once, so its work happens in done() on the
 * event dispatch thread. There it walks the results table model, removes each checked item from
 * the panel and its row from the table, then hides the mouse interceptor that RemoveAction showed.
 * Failures are logged, and an execution failure is rethrown unchecked.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/** 
 * 行削除を行います。
 * 
 */
class RemoveWorker extends SwingWorker<Void,Void> {
    
    /** アクション */
    final private RemoveAction action;

    /**
     * 行削除のワーカーを生成します。
     * 
     * @param action アクション
     */
    RemoveWorker(RemoveAction action) {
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
     * 行削除のバックグラウンド処理を行います。
     * 
     * @return 常にnull
     */
    @Override
    protected Void doInBackground() {
        return computeResult();
    }
    
    /**
     * チェックされた行のアイテムを削除し、マウスインターセプターを解除します。
     */
    @Override
    protected void done() {
        try {
            get();
            
            // The cast requires the results table to use a DefaultTableModel, which provides
            // removeRow.
            DefaultTableModel model = (DefaultTableModel) action.searchPanel.resultTable.getModel();
            // Rows are visited from the last one up, so removing row i never shifts a row still to
            // be visited; walking forward would skip the row after each removed one.
            for(int i = model.getRowCount()-1; i >= 0; i--) {
                // 0列目: チェックボックス, 5列目: ID
                if((boolean) model.getValueAt(i, SearchPanel.TABLE_COLUMN_INDEX_SELECTOR)) {
                    String uuid = (String) model.getValueAt(i, SearchPanel.TABLE_COLUMN_INDEX_ID);
                    action.searchPanel.remove(uuid);
                    model.removeRow(i);
                }
            }
        } catch (InterruptedException ex) {
            FindMeasurementListsPlugin.logger.log(Level.INFO, "Catch InterruptedException.", ex);
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            FindMeasurementListsPlugin.logger.log(Level.WARNING, "Catch ExecutionException.", cause);
            throw new RuntimeException(cause);
        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }
}
