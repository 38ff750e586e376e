/*
 * Checked exception that carries the dialog and no message or cause.
 */
package jp.elvera.systemplugins;

import java.util.Objects;

class TaskException extends Exception {

    final MSigDbImportDialog dialog;

    TaskException(MSigDbImportDialog dialog) {
        this.dialog = Objects.requireNonNull(dialog);
    }

}
