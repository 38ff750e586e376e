/*
 * Swing action, labelled and tooltipped "Close", that disposes the window passed in at
 * construction when fired.
 */
package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * 閉じる操作を行います。
 * 
 */
class CloseAction extends AbstractAction {
    
    final private JFrame frame;
    
    /**
     * 閉じる操作アクションを生成します。
     *
     * @param frame ツールのウィンドウ
     */
    CloseAction(JFrame frame) {
        super("Close");
        Objects.requireNonNull(frame);
        this.frame = frame;
        this.putValue(SHORT_DESCRIPTION, "Close");
    }
    
    /**
     * ツールのウィンドウを閉じます。
     * 
     * @param e アクションイベント
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Same effect as the title-bar close of MeasurementFinderFrame, which is set to
        // DISPOSE_ON_CLOSE.
        frame.dispose();
    }
}
