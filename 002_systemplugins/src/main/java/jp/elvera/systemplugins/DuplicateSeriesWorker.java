/*
 * Runs the owner's series duplication off the event thread. On completion it hides the mouse
 * interceptor, reports the result with a dialog and a sound, and hides the owner's frame.
 * duplicateSeries is called from doInBackground, and done reads its Boolean through get.
 */
package jp.elvera.systemplugins;

import java.awt.Toolkit;
import java.util.Objects;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.audio.Audio;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 異なる名前の系列を複製するワーカー.<br>
 *
 * @invariant owner != null;
 * @invariant name != null;
 */
class DuplicateSeriesWorker extends SwingWorker<Boolean, Void> {
    /**
     * 複製したい名前.
     */
    private final String name;
    final CopySeriesPlugin owner;
    /**
     * コンストラクタ.
     *
     * @param owner 系列編集パネル.
     * @param name  複製したい名前.
     */
    DuplicateSeriesWorker(CopySeriesPlugin owner, String name) {
        super();
        this.owner = Objects.requireNonNull(owner);
        this.name = name;
    }

    /**
     * 系列を複製する
     *
     * @return 複製が無事成功と見なされた場合、trueを返す。
     */
    protected Boolean duplicateSeries() {
        // Runs on the worker thread; its Boolean becomes the result that done reads.
        return owner.series.duplicate(name);
    }

    @Override
    protected void done() {
        // Hidden first, so the interceptor shown by the dialog is removed whatever the outcome.
        FrameworkComponentUtilities.hideMouseInterceptor();

        var success = false;
        try {
            // If get throws, success stays false, the wrapped cause is logged and the failure path
            // runs; a cancelled worker also throws here.
            success = get();
        } catch (Exception e) {
            final var cause = e.getCause();
            CopySeriesPlugin.logger.log(
                    Level.WARNING,
                    "DuplicateWorker#doInBackground throws the exception.",
                    cause);
        }

        if (!success) {
            // エラー音を鳴らす
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(owner.frame,
                    String.format("Failed to duplicate %s", name),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            // The owner's frame is hidden on failure as well as on success.
            owner.frame.setVisible(false);
            return;
        }

        // 完了音を鳴らす
        new Audio().loadAndPlayAudio("Sound/complete.wav");

        JOptionPane.showMessageDialog(owner.frame,
                "Duplication completed.",
                "Duplicate the Series",
                JOptionPane.INFORMATION_MESSAGE);
        owner.frame.setVisible(false);
    }

    @Override
    protected Boolean doInBackground() {
        return duplicateSeries();
    }
}
