// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

/** Shows the sample import information of a cell, with its full text as tool tip; the cell value is not changed. */
public class SampleImportInformationCellEditor extends FormatInformationCellEditor {
}
