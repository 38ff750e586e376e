// Stand-in for the host program (not the host itself).
package jp.elvera.plugins.common;

import javax.swing.JToggleButton;

public class GenomicAnalysisUIUtils {
	/** The toggle that takes the selected genome table as a track. */
	public static JToggleButton createSetBiologicalTableToggleButton() {
		JToggleButton button = new JToggleButton("Set Genome");
		button.setName("setBiologicalTable");
		return button;
	}
}
