// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a cell holding sample import information as its text. */
public class SampleImportInformationCellRenderer extends DefaultTableCellRenderer {
}
