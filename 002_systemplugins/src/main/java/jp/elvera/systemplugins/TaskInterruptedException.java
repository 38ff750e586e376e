/*
 * Checked exception carrying a non-null dialog, created with no message or cause.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

class TaskInterruptedException extends Exception {

    final MSigDbImportDialog dialog;

    TaskInterruptedException(MSigDbImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

}
