package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Action to load particular series for further analysis. An instance of this
 * class is used only for a result panel.
 * 
 */
final class LoadAction extends AbstractAction {

    /**
     * Result panel that owns this action.
     */
    final SeriesResultPanel panel;

    /**
     * Create an instance.
     * 
     * @param resultPanel
     *            panel that owns this action
     */
    LoadAction(SeriesResultPanel resultPanel) {
        super("Load");
        this.panel = resultPanel;
    }

    /**
     * Start loading the series in background.
     * 
     * @param e
     *            event object related with this call
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The interceptor and the keep-open flag are set before the task starts, so both are in
        // place while it runs; neither is undone in this method.
        FrameworkComponentUtilities.showMouseInterceptor(panel.seriesDialog);
        panel.seriesDialog.owner.setKeepOpen(true);
        // A new task is created on every click.
        new SeriesLoadTask(panel).execute();
    }

}
