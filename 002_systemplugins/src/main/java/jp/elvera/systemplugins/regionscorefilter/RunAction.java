/*
 * When Run is pressed, checks the region held by the owner plug-in's region model, shows a warning
 * over its frame and stops if there is none or it has no values, and otherwise stores a new
 * LoadTask in owner.loadTask, blocks mouse input on the frame and executes the task.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Runボタンを押下した際に実行されるActionです。
 */
class RunAction extends AbstractAction {

	final RegionScoreFilterPlugin owner;
	
	RunAction (final RegionScoreFilterPlugin owner) {
		super("Run");
		// A null owner fails here with a NullPointerException instead of at the first click.
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// check if region list is valid
		final IRegion region = this.owner.regionModel.getRegion();
		if (region == null) {
			JOptionPane.showMessageDialog(this.owner.frame, "Please set a Region list", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		} else if (!region.hasValue()) {
			JOptionPane.showMessageDialog(this.owner.frame, "This region list has no valid score.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// block user input while the worker runs.
		this.owner.loadTask = new LoadTask(this.owner);
		FrameworkComponentUtilities.showMouseInterceptor(this.owner.frame);
		this.owner.loadTask.execute();
	}

}
