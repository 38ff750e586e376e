/*
 * Swing action labelled "Run" that checks the plugin's region list and, only when one is set and
 * has a valid score, starts a new LoadTask in the background while the plugin frame's mouse
 * interceptor blocks input.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class ExecuteAction extends AbstractAction {
    final RegionScoreFilterPlugin plugin;

    ExecuteAction(RegionScoreFilterPlugin plugin) {
        super("Run");
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        IRegion selectedRegion = this.plugin.regionModel.getRegion();
        if (selectedRegion == null) {
            JOptionPane.showMessageDialog(this.plugin.frame, "Please set a Region list", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        } else if (!selectedRegion.hasValue()) {
            JOptionPane.showMessageDialog(this.plugin.frame, "This region list has no valid score.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The task is stored on the plugin before it runs, replacing any earlier one.
        this.plugin.loadTask = new LoadTask(this.plugin);
        FrameworkComponentUtilities.showMouseInterceptor(this.plugin.frame);
        this.plugin.loadTask.execute();
    }
}
