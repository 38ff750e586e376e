/*
 * Colors the preview table by its one selected cell: rows above the selected row are gray on
 * white, and the selected row uses ERROR_COLOR. Below it, the selected column uses WARNING_COLOR
 * and other cells INFO_COLOR.
 */
package jp.elvera.systemplugins;

import java.awt.Color;
import java.awt.Component;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FileContentCellRenderer extends DefaultTableCellRenderer {

    final MeasurementImportDialog dialog;

    FileContentCellRenderer(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel c = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        int selectedRow = table.getSelectedRow();
        int selectedColumn = table.getSelectedColumn();

        // With no selection both indices are -1, so every row takes the last branch and, no column
        // matching -1, all cells get INFO_COLOR. Each branch sets both colors because one renderer
        // component paints every cell.
        if (row < selectedRow) {
            c.setForeground(Color.GRAY);
            c.setBackground(Color.WHITE);
        } else if (row == selectedRow) {
            c.setForeground(Color.BLACK);
            c.setBackground(MeasurementListImportPlugin.ERROR_COLOR);
        } else {
            c.setForeground(Color.BLACK);
            if (column == selectedColumn) {
                c.setBackground(MeasurementListImportPlugin.WARNING_COLOR);
            } else {
                c.setBackground(MeasurementListImportPlugin.INFO_COLOR);
            }
        }

        return c;
    }

}
