/*
 * Re-checks whether Match can be enabled after each key release in the delimiter field, since an
 * empty delimiter blocks matching while splitting.
 */
package jp.elvera.systemplugins;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

class DelimiterKeyListener extends KeyAdapter {

    final MeasurementImportDialog dialog;

    DelimiterKeyListener(MeasurementImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.dialog.updateMatchButtonState();
    }

}
