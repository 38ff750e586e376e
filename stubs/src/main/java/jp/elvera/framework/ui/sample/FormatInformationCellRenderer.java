// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a cell holding a sample file format as its text. */
public class FormatInformationCellRenderer extends DefaultTableCellRenderer {
}
