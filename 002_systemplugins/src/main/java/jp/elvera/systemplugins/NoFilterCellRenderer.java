/*
 * List renderer that shows a null entry as the label "No Filter" and hands every other value
 * unchanged to DefaultListCellRenderer. ColumnValueRowFilter likewise treats a null filter value
 * as keeping every row.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class NoFilterCellRenderer extends DefaultListCellRenderer {

    static private final String noFilterLabel = "No Filter";

    final MSigDbImportDialog dialog;

    NoFilterCellRenderer(MSigDbImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean hasFocus) {
        if (Objects.isNull(value)) {
            value = noFilterLabel;
        }
        return super.getListCellRendererComponent(list, value, index, selected, hasFocus);
    }

}
