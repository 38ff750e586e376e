/*
 * After a key release in the annotation table, points the column combo box at the table's selected
 * column; with none selected, index -1 clears the combo.
 */
package jp.elvera.systemplugins;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class AnnotationKeyListener extends KeyAdapter {

    final MeasurementImportDialog dialog;

    AnnotationKeyListener(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.dialog.annotationColumnToMatchComboBox.setSelectedIndex(this.dialog.annotationTable.getSelectedColumn());
    }

}
