// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.JToolBar;

public class ToolBarFactory {
	/** A fixed tool bar; the style name is kept as a client property. */
	public static JToolBar createToolBar(String style) {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.putClientProperty("style", style);
		return toolBar;
	}
}
