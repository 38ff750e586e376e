/*
 * Renders result cells with column 0 left-aligned and the others right-aligned; rows whose column
 * 1 value is 0 are drawn gray, others black.
 */
package jp.elvera.systemplugins;

import java.awt.Color;
import java.awt.Component;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class MatchingResultCellRenderer extends DefaultTableCellRenderer {

    final MeasurementImportDialog dialog;

    MatchingResultCellRenderer(MeasurementImportDialog dialog) {
        super();
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection and focus go to the superclass as false, so selected rows keep the unselected
        // look and no focus border is drawn.
        JLabel c = (JLabel)super.getTableCellRendererComponent(table, value, false, false, row, column);

        if (!isSelected) {
            // Column 1 must hold an Integer; any other type makes this cast throw.
            c.setForeground(((int)table.getValueAt(row, 1) == 0) ? Color.GRAY : Color.BLACK);
        }

        if (column == 0) {
            c.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            c.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        return c;
    }

}
