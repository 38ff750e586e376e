// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.JSplitPane;

public class SplitPane extends JSplitPane {
	public SplitPane() {
		super(HORIZONTAL_SPLIT);
		setContinuousLayout(true);
	}
}
